/*
 * Holds fixed int identifiers, one per named string entry. Each is public, static and final, so
 * other code reads them by name. Almost all are constant expressions that the Java compiler copies
 * into every class that uses them. The abc_ entries run one apart, from 2131886085 to 2131886111.
 */
package unnamed;

public final class StringIds {
  public static final int abc_action_bar_home_description = 2131886085;

  public static final int abc_action_bar_up_description = 2131886086;

  public static final int abc_action_menu_overflow_description = 2131886087;

  public static final int abc_action_mode_done = 2131886088;

  public static final int abc_activity_chooser_view_see_all = 2131886089;

  public static final int abc_activitychooserview_choose_application = 2131886090;

  public static final int abc_capital_off = 2131886091;

  public static final int abc_capital_on = 2131886092;

  public static final int abc_menu_alt_shortcut_label = 2131886093;

  public static final int abc_menu_ctrl_shortcut_label = 2131886094;

  public static final int abc_menu_delete_shortcut_label = 2131886095;

  public static final int abc_menu_enter_shortcut_label = 2131886096;

  public static final int abc_menu_function_shortcut_label = 2131886097;

  public static final int abc_menu_meta_shortcut_label = 2131886098;

  public static final int abc_menu_shift_shortcut_label = 2131886099;

  public static final int abc_menu_space_shortcut_label = 2131886100;

  public static final int abc_menu_sym_shortcut_label = 2131886101;

  public static final int abc_prepend_shortcut_label = 2131886102;

  public static final int abc_search_hint = 2131886103;

  public static final int abc_searchview_description_clear = 2131886104;

  public static final int abc_searchview_description_query = 2131886105;

  public static final int abc_searchview_description_search = 2131886106;

  public static final int abc_searchview_description_submit = 2131886107;

  public static final int abc_searchview_description_voice = 2131886108;

  public static final int abc_shareactionprovider_share_with = 2131886109;

  public static final int abc_shareactionprovider_share_with_application = 2131886110;

  public static final int abc_toolbar_collapse_description = 2131886111;

  public static final int copy = 2131886291;

  public static final int expand_button_title = 2131886465;

  /**
   * Unlike the others, this final field has no initializer and is assigned in the static block, so
   * it is not a compile-time constant. It is not inlined into callers, cannot serve as a switch
   * case label, and is read from this class at run time.
   */
  public static final int not_set;

  public static final int preference_copied = 2131886785;

  public static final int search_menu_title = 2131886850;

  public static final int status_bar_notification_info_overflow = 2131886920;

  public static final int summary_collapsed_preference_list = 2131886923;

  public static final int v7_preference_off = 2131886987;

  public static final int v7_preference_on = 2131886988;

  static {
    // A blank static final must be assigned exactly once before class initialization finishes, and
    // the assignment here does that.
    not_set = 2131886752;
  }
}
