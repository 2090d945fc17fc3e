/*
 * Integer view-id constants, one per name, declared in ASCII order of their names, with values
 * that rise in that same order. Digits sort before letters and uppercase before underscore, which
 * is why scrollIndicatorDown, scrollIndicatorUp and scrollView appear in that order, and listMode
 * comes before list_item. Every field except switchWidget is a compile-time constant, which javac
 * copies into each class that reads it, so a changed value reaches only callers that are compiled
 * again. The values skip numbers in places, so an id cannot be derived from a neighbor by adding
 * one.
 */
package unnamed;

public final class ResourceIds {

  /**
   * accessibility_action_clickable_span sits directly before the custom action block, at
   * 0x7f0a0012.
   */
  public static final int accessibility_action_clickable_span = 0x7f0a0012;

  /**
   * The 32 custom action ids run without gaps from 0x7f0a0013 to 0x7f0a0032, in string order of
   * their suffixes, so _1 is followed by _10 through _19 before _2. The value for suffix n is
   * therefore not 0x7f0a0013 plus n; for example, _2 is 0x7f0a001f and _3 is 0x7f0a002a.
   */
  public static final int accessibility_custom_action_0 = 0x7f0a0013;

  public static final int accessibility_custom_action_1 = 0x7f0a0014;

  public static final int accessibility_custom_action_10 = 0x7f0a0015;

  public static final int accessibility_custom_action_11 = 0x7f0a0016;

  public static final int accessibility_custom_action_12 = 0x7f0a0017;

  public static final int accessibility_custom_action_13 = 0x7f0a0018;

  public static final int accessibility_custom_action_14 = 0x7f0a0019;

  public static final int accessibility_custom_action_15 = 0x7f0a001a;

  public static final int accessibility_custom_action_16 = 0x7f0a001b;

  public static final int accessibility_custom_action_17 = 0x7f0a001c;

  public static final int accessibility_custom_action_18 = 0x7f0a001d;

  public static final int accessibility_custom_action_19 = 0x7f0a001e;

  public static final int accessibility_custom_action_2 = 0x7f0a001f;

  public static final int accessibility_custom_action_20 = 0x7f0a0020;

  public static final int accessibility_custom_action_21 = 0x7f0a0021;

  public static final int accessibility_custom_action_22 = 0x7f0a0022;

  public static final int accessibility_custom_action_23 = 0x7f0a0023;

  public static final int accessibility_custom_action_24 = 0x7f0a0024;

  public static final int accessibility_custom_action_25 = 0x7f0a0025;

  public static final int accessibility_custom_action_26 = 0x7f0a0026;

  public static final int accessibility_custom_action_27 = 0x7f0a0027;

  public static final int accessibility_custom_action_28 = 0x7f0a0028;

  public static final int accessibility_custom_action_29 = 0x7f0a0029;

  public static final int accessibility_custom_action_3 = 0x7f0a002a;

  public static final int accessibility_custom_action_30 = 0x7f0a002b;

  public static final int accessibility_custom_action_31 = 0x7f0a002c;

  public static final int accessibility_custom_action_4 = 0x7f0a002d;

  public static final int accessibility_custom_action_5 = 0x7f0a002e;

  public static final int accessibility_custom_action_6 = 0x7f0a002f;

  public static final int accessibility_custom_action_7 = 0x7f0a0030;

  public static final int accessibility_custom_action_8 = 0x7f0a0031;

  public static final int accessibility_custom_action_9 = 0x7f0a0032;

  /**
   * The seven action_bar ids run without gaps from 0x7f0a0038 to 0x7f0a003e, and action_container
   * at 0x7f0a0040 then skips 0x7f0a003f, so adjacent names do not imply adjacent values.
   */
  public static final int action_bar = 0x7f0a0038;

  public static final int action_bar_activity_content = 0x7f0a0039;

  public static final int action_bar_container = 0x7f0a003a;

  public static final int action_bar_root = 0x7f0a003b;

  public static final int action_bar_spinner = 0x7f0a003c;

  public static final int action_bar_subtitle = 0x7f0a003d;

  public static final int action_bar_title = 0x7f0a003e;

  public static final int action_container = 0x7f0a0040;

  public static final int action_context_bar = 0x7f0a0041;

  public static final int action_divider = 0x7f0a0042;

  /**
   * action_image and action_text each skip one value after the field before them, 0x7f0a0043 and
   * 0x7f0a004a.
   */
  public static final int action_image = 0x7f0a0044;

  public static final int action_menu_divider = 0x7f0a0045;

  public static final int action_menu_presenter = 0x7f0a0046;

  public static final int action_mode_bar = 0x7f0a0047;

  public static final int action_mode_bar_stub = 0x7f0a0048;

  public static final int action_mode_close_button = 0x7f0a0049;

  public static final int action_text = 0x7f0a004b;

  public static final int actions = 0x7f0a004c;

  public static final int activity_chooser_view_content = 0x7f0a004d;

  /**
   * add, alertTitle and async stand alone with wide gaps between them; for example, add is
   * 0x7f0a004e and alertTitle is 0x7f0a006b.
   */
  public static final int add = 0x7f0a004e;

  public static final int alertTitle = 0x7f0a006b;

  public static final int async = 0x7f0a0077;

  public static final int blocking = 0x7f0a0085;

  public static final int bottom = 0x7f0a0086;

  public static final int buttonPanel = 0x7f0a008d;

  public static final int checkbox = 0x7f0a00a3;

  public static final int checked = 0x7f0a00a4;

  public static final int chronometer = 0x7f0a00aa;

  public static final int content = 0x7f0a00b5;

  public static final int contentPanel = 0x7f0a00b7;

  public static final int custom = 0x7f0a00c5;

  public static final int customPanel = 0x7f0a00c6;

  public static final int decor_content_parent = 0x7f0a00d6;

  public static final int default_activity_button = 0x7f0a00d7;

  public static final int dialog_button = 0x7f0a00df;

  public static final int edit_query = 0x7f0a00ee;

  public static final int end = 0x7f0a00f1;

  public static final int expand_activities_button = 0x7f0a00fd;

  public static final int expanded_menu = 0x7f0a00fe;

  public static final int forever = 0x7f0a010b;

  public static final int group_divider = 0x7f0a011d;

  public static final int home = 0x7f0a0125;

  public static final int icon = 0x7f0a012c;

  public static final int icon_frame = 0x7f0a012d;

  public static final int icon_group = 0x7f0a012e;

  public static final int image = 0x7f0a0131;

  public static final int info = 0x7f0a0136;

  public static final int italic = 0x7f0a0138;

  public static final int item_touch_helper_previous_elevation = 0x7f0a0139;

  public static final int left = 0x7f0a0149;

  /**
   * line1 and line3 hold adjacent values, 0x7f0a014c and 0x7f0a014d, because no name between them
   * is declared here.
   */
  public static final int line1 = 0x7f0a014c;

  public static final int line3 = 0x7f0a014d;

  public static final int listMode = 0x7f0a014e;

  public static final int list_item = 0x7f0a014f;

  public static final int message = 0x7f0a019e;

  public static final int multiply = 0x7f0a01bd;

  public static final int none = 0x7f0a01d5;

  public static final int normal = 0x7f0a01d6;

  /**
   * The three notification ids form a gapless run from 0x7f0a01e1 to 0x7f0a01e3.
   */
  public static final int notification_background = 0x7f0a01e1;

  public static final int notification_main_column = 0x7f0a01e2;

  public static final int notification_main_column_container = 0x7f0a01e3;

  public static final int off = 0x7f0a01e5;

  public static final int on = 0x7f0a01e6;

  public static final int parentPanel = 0x7f0a01f3;

  public static final int progress_circular = 0x7f0a0203;

  public static final int progress_horizontal = 0x7f0a0205;

  public static final int radio = 0x7f0a0207;

  public static final int recycler_view = 0x7f0a0211;

  public static final int right = 0x7f0a0219;

  public static final int right_icon = 0x7f0a021a;

  public static final int right_side = 0x7f0a021b;

  public static final int screen = 0x7f0a022d;

  public static final int scrollIndicatorDown = 0x7f0a022f;

  public static final int scrollIndicatorUp = 0x7f0a0230;

  public static final int scrollView = 0x7f0a0231;

  /**
   * search_badge through select_dialog_listview, including the two seekbar ids, take thirteen
   * consecutive values from 0x7f0a0234 to 0x7f0a0240.
   */
  public static final int search_badge = 0x7f0a0234;

  public static final int search_bar = 0x7f0a0235;

  public static final int search_button = 0x7f0a0236;

  public static final int search_close_btn = 0x7f0a0237;

  public static final int search_edit_frame = 0x7f0a0238;

  public static final int search_go_btn = 0x7f0a0239;

  public static final int search_mag_icon = 0x7f0a023a;

  public static final int search_plate = 0x7f0a023b;

  public static final int search_src_text = 0x7f0a023c;

  public static final int search_voice_btn = 0x7f0a023d;

  public static final int seekbar = 0x7f0a023e;

  public static final int seekbar_value = 0x7f0a023f;

  public static final int select_dialog_listview = 0x7f0a0240;

  public static final int shortcut = 0x7f0a0254;

  public static final int spacer = 0x7f0a026b;

  public static final int spinner = 0x7f0a026c;

  public static final int split_action_bar = 0x7f0a026f;

  /**
   * src_atop, src_in and src_over take three consecutive values, 0x7f0a0273 to 0x7f0a0275.
   */
  public static final int src_atop = 0x7f0a0273;

  public static final int src_in = 0x7f0a0274;

  public static final int src_over = 0x7f0a0275;

  public static final int start = 0x7f0a0277;

  public static final int submenuarrow = 0x7f0a027c;

  public static final int submit_area = 0x7f0a027e;

  /**
   * Declared blank and assigned in the static block, so unlike the other fields it is not a
   * constant variable: it is read at run time instead of being inlined, and it cannot serve as a
   * case label in a switch statement.
   */
  public static final int switchWidget;

  public static final int tabMode = 0x7f0a0283;

  /**
   * The eight tag_ ids run without gaps from 0x7f0a0284 to 0x7f0a028b, directly after tabMode at
   * 0x7f0a0283.
   */
  public static final int tag_accessibility_actions = 0x7f0a0284;

  public static final int tag_accessibility_clickable_spans = 0x7f0a0285;

  public static final int tag_accessibility_heading = 0x7f0a0286;

  public static final int tag_accessibility_pane_title = 0x7f0a0287;

  public static final int tag_screen_reader_focusable = 0x7f0a0288;

  public static final int tag_transition_group = 0x7f0a0289;

  public static final int tag_unhandled_key_event_manager = 0x7f0a028a;

  public static final int tag_unhandled_key_listeners = 0x7f0a028b;

  public static final int text = 0x7f0a028e;

  public static final int text2 = 0x7f0a028f;

  public static final int textSpacerNoButtons = 0x7f0a0295;

  public static final int textSpacerNoTitle = 0x7f0a0296;

  public static final int time = 0x7f0a02a4;

  public static final int title = 0x7f0a02b6;

  public static final int titleDividerNoCustom = 0x7f0a02b7;

  public static final int title_template = 0x7f0a02b8;

  public static final int top = 0x7f0a02ba;

  public static final int topPanel = 0x7f0a02bc;

  public static final int unchecked = 0x7f0a02cf;

  public static final int uniform = 0x7f0a02d0;

  public static final int up = 0x7f0a02d3;

  /**
   * wrap_content holds the largest value, 0x7f0a02e9, which matches its place as the last name in
   * order.
   */
  public static final int wrap_content = 0x7f0a02e9;

  static {
    // A blank static final must be assigned exactly once during class initialization. 0x7f0a0281
    // falls between submit_area at 0x7f0a027e and tabMode at 0x7f0a0283, which keeps the values
    // rising in name order.
    switchWidget = 0x7f0a0281;
  }
}
