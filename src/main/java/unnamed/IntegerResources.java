/*
 * Holds integer resource ids as static int constants, one per field.
 */
package unnamed;

public final class IntegerResources {

    public final static int abc_config_activityDefaultDur = 2131427328;
    public final static int abc_config_activityShortDur = 2131427329;
    public final static int app_bar_elevation_anim_duration;
    public final static int bottom_sheet_slide_duration = 2131427331;
    public final static int cancel_button_image_alpha = 2131427332;
    public final static int config_tooltipAnimTime = 2131427337;
    public final static int design_snackbar_text_max_lines = 2131427338;
    public final static int design_tab_indicator_anim_duration_ms = 2131427339;
    public final static int hide_password_duration = 2131427343;
    public final static int mtrl_badge_max_character_count = 2131427346;
    public final static int mtrl_btn_anim_delay_ms = 2131427347;
    public final static int mtrl_btn_anim_duration_ms = 2131427348;
    public final static int mtrl_calendar_header_orientation = 2131427349;
    public final static int mtrl_calendar_selection_text_lines = 2131427350;
    public final static int mtrl_calendar_year_selector_span;
    public final static int mtrl_card_anim_delay_ms = 2131427352;
    public final static int mtrl_card_anim_duration_ms = 2131427353;
    public final static int mtrl_chip_anim_duration = 2131427354;
    public final static int mtrl_tab_indicator_anim_duration_ms = 2131427355;
    public final static int show_password_duration = 2131427361;
    public final static int status_bar_notification_info_maxnum = 2131427362;

    static {
        // These two are assigned in the static block instead of at their declarations, so unlike
        // the others they are not compile-time constants. Other classes read them from this class
        // at run time, which also initialises it, rather than having the numbers copied into their
        // own code.
        app_bar_elevation_anim_duration = 2131427330;
        mtrl_calendar_year_selector_span = 2131427351;
    }
}
