/*
 * Holds drawable resource ids as static int constants.
 */
package unnamed;

public final class DrawableResources {
    public final static int abc_vector_test;
    public final static int notification_action_background = 2131231051;
    public final static int notification_bg = 2131231052;
    public final static int notification_bg_low = 2131231053;
    public final static int notification_bg_low_normal = 2131231054;
    public final static int notification_bg_low_pressed = 2131231055;
    public final static int notification_bg_normal = 2131231056;
    public final static int notification_bg_normal_pressed = 2131231057;
    public final static int notification_icon_background = 2131231058;
    public final static int notification_template_icon_bg = 2131231059;
    public final static int notification_template_icon_low_bg = 2131231060;
    public final static int notification_tile_bg = 2131231061;
    public final static int notify_panel_notification_icon_bg = 2131231062;

    static {
        // Assigned in the static block rather than at its declaration, so abc_vector_test is not a
        // compile-time constant: other classes read the field at run time instead of having the
        // number copied into their own code.
        abc_vector_test = 2131230812;
    }
}
