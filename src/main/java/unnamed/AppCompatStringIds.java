/*
 * Holds int identifiers for string resources as public constants, so code can refer to each string
 * by field name instead of by raw number. The class has no methods, and every value is fixed once
 * the class is loaded. Fields given a value in their declaration are compile-time constants, which
 * Java copies into any class that reads them when that class is compiled. Fields left blank here
 * are assigned in the static block, and readers see their value at run time.
 */
package unnamed;

/**
 * Final class with only static fields, used as a lookup of identifiers rather than as an object.
 */
public final class AppCompatStringIds {

    /**
     * From here to abc_toolbar_collapse_description, each value is one more than the previous
     * field in declaration order, 2131886085 through 2131886111, counting those assigned in the
     * static block.
     */
    public static final int abc_action_bar_home_description = 2131886085;
    /**
     * Blank static finals like this must be assigned exactly once in a static initializer, or
     * compilation fails.
     */
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = 2131886087;
    public static final int abc_action_mode_done = 2131886088;
    public static final int abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application;
    public static final int abc_capital_off = 2131886091;
    public static final int abc_capital_on = 2131886092;
    public static final int abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label;
    public static final int abc_search_hint = 2131886103;
    public static final int abc_searchview_description_clear = 2131886104;
    public static final int abc_searchview_description_query = 2131886105;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit = 2131886107;
    public static final int abc_searchview_description_voice = 2131886108;
    public static final int abc_shareactionprovider_share_with = 2131886109;
    public static final int abc_shareactionprovider_share_with_application = 2131886110;
    public static final int abc_toolbar_collapse_description = 2131886111;
    public static final int search_menu_title = 2131886850;
    public static final int status_bar_notification_info_overflow = 2131886920;

    static {
        // Each blank final declared above gets its single assignment here, in the numeric position
        // its declaration order implies.
        abc_action_bar_up_description = 2131886086;
        abc_activity_chooser_view_see_all = 2131886089;
        abc_activitychooserview_choose_application = 2131886090;
        abc_menu_alt_shortcut_label = 2131886093;
        abc_menu_ctrl_shortcut_label = 2131886094;
        abc_menu_delete_shortcut_label = 2131886095;
        abc_menu_enter_shortcut_label = 2131886096;
        abc_menu_function_shortcut_label = 2131886097;
        abc_menu_meta_shortcut_label = 2131886098;
        abc_menu_shift_shortcut_label = 2131886099;
        abc_menu_space_shortcut_label = 2131886100;
        abc_menu_sym_shortcut_label = 2131886101;
        abc_prepend_shortcut_label = 2131886102;
        abc_searchview_description_search = 2131886106;
    }
}
