/*
 * Maps a fixed set of names to distinct int values, held as public static final fields of one
 * final class with no methods. The values run without gaps from 2131361792 (ALT) to 2131362539
 * (zero_corner_chip), and each rises by one over the name before it in declaration order. That
 * gives 748 names for 748 values, so no two fields share a number. The names follow plain
 * character-code order: uppercase before lowercase, underscore after capitals and digits but
 * before lowercase letters, and digit runs compared as text rather than as numbers. 712 fields
 * take their value from a literal, and 36 are declared bare and set in the static initializer at
 * the numeric slot their sorted position implies. The only state is these fields, each set once
 * when the class initializes and never changed afterwards.
 */
package unnamed;

/**
 * Declared final, so it cannot be subclassed. It has no instance fields or methods, so every use
 * is a static read such as ViewIds.SYM and no object of the class is ever needed.
 */
public final class ViewIds {
    /**
     * Uppercase names come first because capitals have lower character codes than lowercase
     * letters. So ALT through TOP_START hold the ten lowest values, 2131361792 to 2131361801, and
     * TOP_START precedes TOP_START's lowercase neighbours only by that rule, not by meaning.
     */
    public static final int ALT = 2131361792;
    public static final int BOTTOM_END = 2131361793;
    public static final int BOTTOM_START = 2131361794;
    public static final int CTRL = 2131361795;
    public static final int FUNCTION = 2131361796;
    public static final int META = 2131361797;
    public static final int SHIFT = 2131361798;
    public static final int SYM = 2131361799;
    public static final int TOP_END = 2131361800;
    public static final int TOP_START = 2131361801;
    /**
     * Opens the lowercase run at 2131361802, one past TOP_START. It sorts before
     * abbottLogoAnimation because its second character, the digit 1 (code 49), is lower than the
     * letter b (code 98).
     */
    public static final int a1c_percent = 2131361802;
    public static final int abbottLogoAnimation = 2131361803;
    public static final int about_appName = 2131361804;
    public static final int about_logo = 2131361805;
    /**
     * Literal-initialized fields like this one are constant variables. Any class that reads them
     * gets the number copied into its own compiled form. If a value here changes but a reading
     * class is not rebuilt, that class keeps the old number. These fields can also serve as switch
     * case labels, which the 36 bare-declared fields cannot.
     */
    public static final int accept = 2131361806;
    public static final int acceptHipaa = 2131361807;
    public static final int acceptRegular = 2131361808;
    public static final int access_code = 2131361809;
    public static final int accessibility_action_clickable_span = 2131361810;
    /**
     * The 32 numbered names sort as text, not as numbers, so _0, _1, _10 through _19, then _2, _20
     * and so on. Worked example: _1 is 2131361812 and _2 is 2131361823, eleven apart, because _10
     * to _19 sit between them. An id cannot be computed as _0 plus the action number.
     */
    public static final int accessibility_custom_action_0 = 2131361811;
    public static final int accessibility_custom_action_1 = 2131361812;
    public static final int accessibility_custom_action_10 = 2131361813;
    public static final int accessibility_custom_action_11 = 2131361814;
    public static final int accessibility_custom_action_12 = 2131361815;
    public static final int accessibility_custom_action_13 = 2131361816;
    public static final int accessibility_custom_action_14 = 2131361817;
    public static final int accessibility_custom_action_15 = 2131361818;
    public static final int accessibility_custom_action_16 = 2131361819;
    public static final int accessibility_custom_action_17 = 2131361820;
    public static final int accessibility_custom_action_18 = 2131361821;
    public static final int accessibility_custom_action_19 = 2131361822;
    public static final int accessibility_custom_action_2 = 2131361823;
    public static final int accessibility_custom_action_20 = 2131361824;
    public static final int accessibility_custom_action_21 = 2131361825;
    public static final int accessibility_custom_action_22 = 2131361826;
    public static final int accessibility_custom_action_23 = 2131361827;
    public static final int accessibility_custom_action_24 = 2131361828;
    public static final int accessibility_custom_action_25 = 2131361829;
    public static final int accessibility_custom_action_26 = 2131361830;
    public static final int accessibility_custom_action_27 = 2131361831;
    public static final int accessibility_custom_action_28 = 2131361832;
    public static final int accessibility_custom_action_29 = 2131361833;
    public static final int accessibility_custom_action_3 = 2131361834;
    public static final int accessibility_custom_action_30 = 2131361835;
    public static final int accessibility_custom_action_31 = 2131361836;
    public static final int accessibility_custom_action_4 = 2131361837;
    public static final int accessibility_custom_action_5 = 2131361838;
    public static final int accessibility_custom_action_6 = 2131361839;
    public static final int accessibility_custom_action_7 = 2131361840;
    public static final int accessibility_custom_action_8 = 2131361841;
    /**
     * Holds 2131361842, the last of the numbered run. The next literal, action_about, is
     * 2131361845, and the two bare fields below fill 2131361843 and 2131361844 between them.
     */
    public static final int accessibility_custom_action_9 = 2131361842;
    /**
     * Declared without a value, so this is a blank final. The static initializer gives it
     * 2131361843. Because it is not a constant expression, every read goes through the field at
     * run time. A read from another class triggers initialization of ViewIds if that has not yet
     * happened.
     */
    public static final int accountContactOptIn;
    /**
     * Receives 2131361844 in the static initializer, the slot just before action_about. Like every
     * bare field here, it cannot be used as a case label in a switch statement.
     */
    public static final int accountRegistrationRadioButtons;
    public static final int action_about = 2131361845;
    public static final int action_account_profile = 2131361846;
    public static final int action_alarm_unavailable = 2131361847;
    /**
     * action_bar and the other action_ names precede actions because the underscore (code 95)
     * sorts before s (code 115). So action_text at 2131361867 comes before actions at 2131361868.
     */
    public static final int action_bar = 2131361848;
    public static final int action_bar_activity_content = 2131361849;
    public static final int action_bar_container = 2131361850;
    public static final int action_bar_root = 2131361851;
    public static final int action_bar_spinner = 2131361852;
    public static final int action_bar_subtitle = 2131361853;
    public static final int action_bar_title = 2131361854;
    public static final int action_change_password = 2131361855;
    public static final int action_container = 2131361856;
    public static final int action_context_bar = 2131361857;
    public static final int action_divider = 2131361858;
    public static final int action_help = 2131361859;
    public static final int action_image = 2131361860;
    public static final int action_menu_divider = 2131361861;
    public static final int action_menu_presenter = 2131361862;
    public static final int action_mode_bar = 2131361863;
    public static final int action_mode_bar_stub = 2131361864;
    public static final int action_mode_close_button = 2131361865;
    public static final int action_settings = 2131361866;
    public static final int action_text = 2131361867;
    public static final int actions = 2131361868;
    public static final int activity_chooser_view_content = 2131361869;
    public static final int add = 2131361870;
    public static final int addReminderButton = 2131361871;
    public static final int adjust_height = 2131361872;
    public static final int adjust_width = 2131361873;
    public static final int agreement_accept_frameLayout = 2131361874;
    public static final int agreement_selectors = 2131361875;
    public static final int alarm = 2131361876;
    public static final int alarmCancelButton = 2131361877;
    public static final int alarmDoneButton = 2131361878;
    public static final int alarmGlucoseActionView = 2131361879;
    public static final int alarmMenuList = 2131361880;
    public static final int alarmName = 2131361881;
    public static final int alarmOnOffAction = 2131361882;
    /**
     * The weekday names sort alphabetically, not in calendar order: Fri 2131361884, Mon ...885,
     * Sat ...886, Sun ...887. Then alarmRepeatSwitch and alarmRepeatTable come in at ...888 and
     * ...889, ahead of Thur, Tues and Wed at ...890 to ...892. One day's id cannot be reached by
     * adding a weekday offset to another's.
     */
    public static final int alarmRepeatAll = 2131361883;
    public static final int alarmRepeatFri = 2131361884;
    public static final int alarmRepeatMon = 2131361885;
    public static final int alarmRepeatSat = 2131361886;
    public static final int alarmRepeatSun = 2131361887;
    public static final int alarmRepeatSwitch = 2131361888;
    public static final int alarmRepeatTable = 2131361889;
    public static final int alarmRepeatThur = 2131361890;
    public static final int alarmRepeatTues = 2131361891;
    public static final int alarmRepeatWed = 2131361892;
    public static final int alarmSignalActionView = 2131361893;
    public static final int alarmTime = 2131361894;
    /**
     * A name that is a prefix of another sorts first. So alarmToneTextView is 2131361895 and
     * alarmToneTextView1 is 2131361896, two separate values.
     */
    public static final int alarmToneTextView = 2131361895;
    public static final int alarmToneTextView1 = 2131361896;
    public static final int alarmTutorialNext = 2131361897;
    public static final int alarmTutorialViewPager = 2131361898;
    public static final int alertTitle = 2131361899;
    public static final int all = 2131361900;
    public static final int always = 2131361901;
    public static final int appBarLayout = 2131361902;
    public static final int appCountry = 2131361903;
    public static final int appTourCurtainAnimation = 2131361904;
    public static final int appTourImage = 2131361905;
    public static final int appTourPager = 2131361906;
    public static final int appTourText = 2131361907;
    public static final int app_tour_first_abbott_logo = 2131361908;
    public static final int app_tour_first_freestyle_logo = 2131361909;
    public static final int app_tour_first_sensor = 2131361910;
    public static final int async = 2131361911;
    public static final int auto = 2131361912;
    public static final int average = 2131361913;
    public static final int average_label = 2131361914;
    public static final int average_title = 2131361915;
    public static final int average_value = 2131361916;
    public static final int back = 2131361917;
    /**
     * backButton (2131361918) and back_button (2131361919) differ only in spelling style but are
     * distinct ids. The capital B (code 66) sorts before the underscore (code 95), which fixes
     * their order; forwardButton and forward_button below follow the same rule.
     */
    public static final int backButton = 2131361918;
    public static final int back_button = 2131361919;
    public static final int badge = 2131361920;
    public static final int balloon_contents = 2131361921;
    public static final int balloon_scroll = 2131361922;
    public static final int barrier = 2131361923;
    public static final int beginning = 2131361924;
    public static final int blocking = 2131361925;
    public static final int bottom = 2131361926;
    public static final int bottomActionbar = 2131361927;
    public static final int bottomBar = 2131361928;
    public static final int bottomText = 2131361929;
    public static final int bottomTextView = 2131361930;
    public static final int buildDateIcon = 2131361931;
    public static final int buildDateLabel = 2131361932;
    public static final int buttonPanel = 2131361933;
    public static final int calendar_grid = 2131361934;
    public static final int calendarpicker_picker = 2131361935;
    public static final int calendarpicker_title = 2131361936;
    public static final int cancelAction = 2131361937;
    public static final int cancel_button = 2131361938;
    public static final int captured_label = 2131361939;
    public static final int captured_value = 2131361940;
    public static final int card_view = 2131361941;
    public static final int case_number = 2131361942;
    public static final int cbox_exercise_note = 2131361943;
    public static final int cbox_fast_insulin_note = 2131361944;
    public static final int cbox_food_note = 2131361945;
    public static final int cbox_slow_insulin_note = 2131361946;
    public static final int ceMark = 2131361947;
    public static final int center = 2131361948;
    public static final int center_horizontal = 2131361949;
    public static final int center_vertical = 2131361950;
    public static final int chains = 2131361951;
    public static final int chartLoadingView = 2131361952;
    public static final int chart_summary = 2131361953;
    /**
     * Java names are case sensitive, so checkBox and checkbox are two fields with two values.
     * checkBox is set to 2131361954 in the static initializer; checkbox is the literal 2131361955,
     * one higher because capital B sorts before lowercase b.
     */
    public static final int checkBox;
    public static final int checkbox = 2131361955;
    public static final int checked = 2131361956;
    public static final int chip = 2131361957;
    public static final int chip1 = 2131361958;
    public static final int chip2 = 2131361959;
    public static final int chip3 = 2131361960;
    public static final int chip_group = 2131361961;
    public static final int chronometer = 2131361962;
    public static final int clear_text = 2131361963;
    public static final int clip_horizontal = 2131361964;
    public static final int clip_vertical = 2131361965;
    public static final int code = 2131361966;
    public static final int collapseActionView = 2131361967;
    public static final int column_chart = 2131361968;
    /**
     * confirm takes 2131361969 and confirmField takes 2131361970 in the static initializer. Both
     * fall between column_chart (2131361968) and confirm_button (2131361971). The capital F in
     * confirmField sorts before the underscore in confirm_button, which fixes that order.
     */
    public static final int confirm;
    public static final int confirmField;
    public static final int confirm_button = 2131361971;
    public static final int container = 2131361972;
    public static final int content = 2131361973;
    public static final int contentHipaa = 2131361974;
    public static final int contentPanel = 2131361975;
    public static final int contentRegular = 2131361976;
    public static final int content_block = 2131361977;
    public static final int content_container = 2131361978;
    public static final int content_title_apply = 2131361979;
    public static final int content_title_scan = 2131361980;
    public static final int coordinator = 2131361981;
    public static final int core_tutorial_image = 2131361982;
    public static final int core_tutorial_message = 2131361983;
    public static final int core_tutorial_title = 2131361984;
    public static final int core_tutorial_topText = 2131361985;
    public static final int country = 2131361986;
    /**
     * Assigned 2131361987 in the static initializer, the single gap between country (2131361986)
     * and currentPassword (2131361988).
     */
    public static final int createAccount;
    public static final int currentPassword = 2131361988;
    public static final int custom = 2131361989;
    public static final int customPanel = 2131361990;
    public static final int customerSupport = 2131361991;
    public static final int cut = 2131361992;
    public static final int dark = 2131361993;
    public static final int dataBinding = 2131361994;
    public static final int data_value = 2131361995;
    public static final int date = 2131361996;
    public static final int dateBar = 2131361997;
    public static final int dateOfBirth = 2131361998;
    public static final int date_header = 2131361999;
    public static final int date_picker = 2131362000;
    public static final int date_picker_actions = 2131362001;
    public static final int date_picker_bar = 2131362002;
    public static final int days_of_data = 2131362003;
    public static final int decline = 2131362004;
    public static final int declineRegular = 2131362005;
    public static final int decor_content_parent = 2131362006;
    public static final int default_activity_button = 2131362007;
    public static final int denominator = 2131362008;
    public static final int description = 2131362009;
    public static final int design_bottom_sheet = 2131362010;
    public static final int design_menu_item_action_area = 2131362011;
    public static final int design_menu_item_action_area_stub = 2131362012;
    public static final int design_menu_item_text = 2131362013;
    public static final int design_navigation_view = 2131362014;
    public static final int dialog_button = 2131362015;
    public static final int dimensions = 2131362016;
    public static final int direct = 2131362017;
    public static final int disableHome = 2131362018;
    public static final int dividerLine = 2131362019;
    public static final int dnd_override = 2131362020;
    public static final int dnd_tutorial_button_next = 2131362021;
    public static final int dnd_tutorial_image = 2131362022;
    public static final int dnd_tutorial_message = 2131362023;
    public static final int dnd_tutorial_title = 2131362024;
    public static final int done = 2131362025;
    public static final int dot = 2131362026;
    public static final int drawer_layout = 2131362027;
    public static final int dropdown_menu = 2131362028;
    public static final int ecrep_icon = 2131362029;
    public static final int edit_query = 2131362030;
    /**
     * email and emailField receive 2131362031 and 2131362032, filling the space between edit_query
     * (2131362030) and end (2131362033).
     */
    public static final int email;
    public static final int emailField;
    public static final int end = 2131362033;
    public static final int enterAlways = 2131362034;
    public static final int enterAlwaysCollapsed = 2131362035;
    public static final int etext_food_carbs = 2131362036;
    public static final int etext_note_comments = 2131362037;
    public static final int eventList = 2131362038;
    public static final int eventList_button = 2131362039;
    public static final int eventList_empty = 2131362040;
    public static final int event_log_ll = 2131362041;
    public static final int event_log_scroll = 2131362042;
    public static final int exerciseTimeGroup = 2131362043;
    public static final int exitUntilCollapsed = 2131362044;
    public static final int expand_activities_button = 2131362045;
    public static final int expanded_menu = 2131362046;
    public static final int fade = 2131362047;
    public static final int fill = 2131362048;
    public static final int fill_horizontal = 2131362049;
    public static final int fill_vertical = 2131362050;
    public static final int filled = 2131362051;
    public static final int firstName = 2131362052;
    /**
     * firstNameParent and firstNameParentField take 2131362053 and 2131362054, right after
     * firstName (2131362052), because the shorter prefix sorts first. fitToContents at 2131362055
     * follows them.
     */
    public static final int firstNameParent;
    public static final int firstNameParentField;
    public static final int fitToContents = 2131362055;
    public static final int fixed = 2131362056;
    public static final int floating = 2131362057;
    public static final int foodCarbGroup = 2131362058;
    public static final int forever = 2131362059;
    /**
     * Receives 2131362060, between forever (2131362059) and forwardButton (2131362061), since g
     * sorts before w after the shared "for" prefix.
     */
    public static final int forgotPassword;
    public static final int forwardButton = 2131362061;
    public static final int forward_button = 2131362062;
    public static final int fragmentWelcomeTutorial_fsllLogo = 2131362063;
    public static final int fragment_container_view_tag = 2131362064;
    public static final int getStartedNow = 2131362065;
    public static final int ghost_view = 2131362066;
    public static final int ghost_view_holder = 2131362067;
    public static final int glucoseOnOffSwitch = 2131362068;
    public static final int glucoseValuePicker = 2131362069;
    public static final int glucoseValueStateText = 2131362070;
    public static final int glucoseValueTextView = 2131362071;
    public static final int glucose_line_chart = 2131362072;
    public static final int glucose_uom_view = 2131362073;
    public static final int gone = 2131362074;
    public static final int grams = 2131362075;
    /**
     * The digit 2 (code 50) sorts before the underscore, so group2 (2131362076) precedes
     * group_divider (2131362077).
     */
    public static final int group2 = 2131362076;
    public static final int group_divider = 2131362077;
    public static final int group_exercise = 2131362078;
    public static final int group_food = 2131362079;
    public static final int groups = 2131362080;
    public static final int helpItemList = 2131362081;
    public static final int helpMessage = 2131362082;
    public static final int helpTitle = 2131362083;
    public static final int hideable = 2131362084;
    public static final int home = 2131362085;
    public static final int homeAsUp = 2131362086;
    public static final int homeContent = 2131362087;
    public static final int home_percent = 2131362088;
    public static final int howToApply = 2131362089;
    public static final int howToScan = 2131362090;
    public static final int ic_nai = 2131362091;
    public static final int icon = 2131362092;
    public static final int icon_frame = 2131362093;
    public static final int icon_group = 2131362094;
    public static final int icon_only = 2131362095;
    public static final int ifRoom = 2131362096;
    public static final int image = 2131362097;
    public static final int imageNext = 2131362098;
    public static final int imageView = 2131362099;
    public static final int img_measurment = 2131362100;
    public static final int indterm_progress_bar = 2131362101;
    public static final int info = 2131362102;
    public static final int invisible = 2131362103;
    public static final int italic = 2131362104;
    public static final int item_touch_helper_previous_elevation = 2131362105;
    public static final int labeled = 2131362106;
    public static final int largeLabel = 2131362107;
    /**
     * Digits come before letters, so last24 (2131362108) and last3sensors (2131362109) come before
     * lastName (2131362110). The 2 of last24 sorts before the 3 of last3sensors.
     */
    public static final int last24 = 2131362108;
    public static final int last3sensors = 2131362109;
    public static final int lastName = 2131362110;
    /**
     * lastNameParent and lastNameParentField are set to 2131362111 and 2131362112. last_scan
     * (2131362113) follows because capital N sorts before the underscore.
     */
    public static final int lastNameParent;
    public static final int lastNameParentField;
    public static final int last_scan = 2131362113;
    public static final int last_scan_title = 2131362114;
    public static final int lay_down = 2131362115;
    public static final int lbdetail_chart = 2131362116;
    public static final int lbdetail_note_btn = 2131362117;
    public static final int lbdetail_note_description = 2131362118;
    public static final int learnMore = 2131362119;
    public static final int learnMore_countrySelection = 2131362120;
    public static final int left = 2131362121;
    public static final int left_divider = 2131362122;
    public static final int light = 2131362123;
    public static final int line1 = 2131362124;
    public static final int line3 = 2131362125;
    public static final int listMode = 2131362126;
    public static final int list_item = 2131362127;
    /**
     * The first of 15 bare ll_alertDialog_ fields. The static initializer gives them the
     * consecutive values 2131362128 to 2131362142, between list_item (2131362127) and
     * ll_alertDialog_viewStub (2131362143). Within the group, names sort as text, so message
     * precedes middleBar (e before i).
     */
    public static final int ll_alertDialog_accept;
    public static final int ll_alertDialog_bottom_bar;
    public static final int ll_alertDialog_cancel;
    public static final int ll_alertDialog_determ_cancel;
    public static final int ll_alertDialog_determ_progress_bar;
    public static final int ll_alertDialog_determ_progress_message;
    public static final int ll_alertDialog_email;
    public static final int ll_alertDialog_header_accept;
    public static final int ll_alertDialog_header_cancel;
    public static final int ll_alertDialog_icon;
    public static final int ll_alertDialog_message;
    public static final int ll_alertDialog_middleBar;
    public static final int ll_alertDialog_progress_message;
    public static final int ll_alertDialog_title;
    public static final int ll_alertDialog_title_layout;
    /**
     * The only ll_alertDialog_ name given a literal, so it is the only one of that prefix usable
     * as a compile-time constant. It sorts last in the group because v follows t of title_layout.
     */
    public static final int ll_alertDialog_viewStub = 2131362143;
    public static final int ll_safety_info_container = 2131362144;
    public static final int logbookFragment = 2131362145;
    public static final int logbook_bg_btn = 2131362146;
    public static final int logbook_date_text = 2131362147;
    public static final int logbook_datebar = 2131362148;
    public static final int logbook_empty = 2131362149;
    public static final int logbook_item_food = 2131362150;
    public static final int logbook_item_glucose_state = 2131362151;
    public static final int logbook_item_glucose_trend = 2131362152;
    public static final int logbook_item_na_icon = 2131362153;
    public static final int logbook_item_note = 2131362154;
    public static final int logbook_item_text = 2131362155;
    public static final int logbook_item_time = 2131362156;
    public static final int logbook_item_timeZone = 2131362157;
    public static final int logbook_list = 2131362158;
    public static final int logbook_list_item = 2131362159;
    public static final int logbook_note_btn = 2131362160;
    public static final int logbook_note_btn_with_text = 2131362161;
    public static final int logbook_note_buttonbar = 2131362162;
    public static final int lottieAnimationView = 2131362163;
    public static final int lottie_layer_name = 2131362164;
    public static final int mailingAddress = 2131362165;
    public static final int main_app_tour_content = 2131362166;
    public static final int main_content = 2131362167;
    public static final int manualbg_discard = 2131362168;
    public static final int manualbg_done = 2131362169;
    public static final int manualbg_number = 2131362170;
    public static final int manufacturerAddress = 2131362171;
    public static final int manufacturerAddressIcon = 2131362172;
    public static final int masked = 2131362173;
    /**
     * The mdtp_ names occupy 30 consecutive values, 2131362174 to 2131362203. Inside the group,
     * mdtp_hour_space (2131362186) precedes mdtp_hours (2131362187) because the underscore sorts
     * before s.
     */
    public static final int mdtp_am_label = 2131362174;
    public static final int mdtp_ampm_layout = 2131362175;
    public static final int mdtp_animator = 2131362176;
    public static final int mdtp_cancel = 2131362177;
    public static final int mdtp_center_view = 2131362178;
    public static final int mdtp_date_picker_day = 2131362179;
    public static final int mdtp_date_picker_header = 2131362180;
    public static final int mdtp_date_picker_month = 2131362181;
    public static final int mdtp_date_picker_month_and_day = 2131362182;
    public static final int mdtp_date_picker_year = 2131362183;
    public static final int mdtp_day_picker_selected_date_layout = 2131362184;
    public static final int mdtp_done_background = 2131362185;
    public static final int mdtp_hour_space = 2131362186;
    public static final int mdtp_hours = 2131362187;
    public static final int mdtp_minutes = 2131362188;
    public static final int mdtp_minutes_space = 2131362189;
    public static final int mdtp_month_text_view = 2131362190;
    public static final int mdtp_next_month_arrow = 2131362191;
    public static final int mdtp_ok = 2131362192;
    public static final int mdtp_pm_label = 2131362193;
    public static final int mdtp_previous_month_arrow = 2131362194;
    public static final int mdtp_seconds = 2131362195;
    public static final int mdtp_seconds_space = 2131362196;
    public static final int mdtp_separator = 2131362197;
    public static final int mdtp_separator_seconds = 2131362198;
    public static final int mdtp_time_display = 2131362199;
    public static final int mdtp_time_display_background = 2131362200;
    public static final int mdtp_time_picker = 2131362201;
    public static final int mdtp_time_picker_dialog = 2131362202;
    public static final int mdtp_time_picker_header = 2131362203;
    public static final int medicalDeviceImage = 2131362204;
    public static final int medicalDeviceLabel = 2131362205;
    public static final int message = 2131362206;
    /**
     * mgPerDeciliter (2131362207) and mmolPerLiter (2131362210) are three apart, not adjacent,
     * because middle and mini sort between them (g before i before m).
     */
    public static final int mgPerDeciliter = 2131362207;
    public static final int middle = 2131362208;
    public static final int mini = 2131362209;
    public static final int mmolPerLiter = 2131362210;
    public static final int month_grid = 2131362211;
    public static final int month_navigation_bar = 2131362212;
    public static final int month_navigation_fragment_toggle = 2131362213;
    public static final int month_navigation_next = 2131362214;
    public static final int month_navigation_previous = 2131362215;
    public static final int month_title = 2131362216;
    public static final int mtrl_calendar_day_selector_frame = 2131362217;
    public static final int mtrl_calendar_days_of_week = 2131362218;
    public static final int mtrl_calendar_frame = 2131362219;
    public static final int mtrl_calendar_main_pane = 2131362220;
    public static final int mtrl_calendar_months = 2131362221;
    public static final int mtrl_calendar_selection_frame = 2131362222;
    public static final int mtrl_calendar_text_input_frame = 2131362223;
    public static final int mtrl_calendar_year_selector_frame = 2131362224;
    public static final int mtrl_card_checked_layer_id = 2131362225;
    public static final int mtrl_child_content_container = 2131362226;
    public static final int mtrl_internal_children_alpha_tag = 2131362227;
    public static final int mtrl_picker_fullscreen = 2131362228;
    public static final int mtrl_picker_header = 2131362229;
    public static final int mtrl_picker_header_selection_text = 2131362230;
    public static final int mtrl_picker_header_title_and_selection = 2131362231;
    public static final int mtrl_picker_header_toggle = 2131362232;
    public static final int mtrl_picker_text_input_date = 2131362233;
    public static final int mtrl_picker_text_input_range_end = 2131362234;
    public static final int mtrl_picker_text_input_range_start = 2131362235;
    public static final int mtrl_picker_title_text = 2131362236;
    public static final int multiply = 2131362237;
    public static final int navdrawer_header = 2131362238;
    public static final int navigationView = 2131362239;
    public static final int navigation_header_container = 2131362240;
    /**
     * Thirteen navigation_item_ names hold 2131362241 to 2131362253 in alphabetical order, from
     * alarms to time_in_target. Their numeric order reflects only name order.
     */
    public static final int navigation_item_alarms = 2131362241;
    public static final int navigation_item_average_glucose = 2131362242;
    public static final int navigation_item_daily_graph = 2131362243;
    public static final int navigation_item_daily_patterns = 2131362244;
    public static final int navigation_item_estimated_a1c = 2131362245;
    public static final int navigation_item_home = 2131362246;
    public static final int navigation_item_logbook = 2131362247;
    public static final int navigation_item_low_glucose = 2131362248;
    public static final int navigation_item_order_sensor = 2131362249;
    public static final int navigation_item_reminders = 2131362250;
    public static final int navigation_item_sensor_usage = 2131362251;
    public static final int navigation_item_share = 2131362252;
    public static final int navigation_item_time_in_target = 2131362253;
    public static final int never = 2131362254;
    public static final int newsensor_stub = 2131362255;
    public static final int next = 2131362256;
    public static final int nextReminderText = 2131362257;
    public static final int no = 2131362258;
    public static final int noScroll = 2131362259;
    public static final int nonactionable_icon = 2131362260;
    public static final int none = 2131362261;
    public static final int normal = 2131362262;
    public static final int not_enough_data = 2131362263;
    public static final int noteButton = 2131362264;
    public static final int noteDate = 2131362265;
    public static final int noteTime = 2131362266;
    public static final int note_balloon_frame = 2131362267;
    public static final int note_contents = 2131362268;
    public static final int note_discard = 2131362269;
    public static final int note_done = 2131362270;
    public static final int note_icon = 2131362271;
    public static final int notedetail_header = 2131362272;
    public static final int notification_background = 2131362273;
    public static final int notification_main_column = 2131362274;
    public static final int notification_main_column_container = 2131362275;
    public static final int numerator = 2131362276;
    public static final int off = 2131362277;
    public static final int on = 2131362278;
    public static final int onAttachStateChangeListener = 2131362279;
    public static final int onDateChanged = 2131362280;
    public static final int osDefault = 2131362281;
    public static final int osVersion = 2131362282;
    public static final int outline = 2131362283;
    public static final int packed = 2131362284;
    public static final int pageIndicator = 2131362285;
    public static final int pager = 2131362286;
    public static final int parallax = 2131362287;
    public static final int parent = 2131362288;
    public static final int parentFirstName = 2131362289;
    public static final int parentLastName = 2131362290;
    public static final int parentPanel = 2131362291;
    public static final int parent_matrix = 2131362292;
    public static final int partOfSystemText = 2131362293;
    /**
     * password and passwordField are given 2131362294 and 2131362295 in the static initializer.
     * They sit after partOfSystemText (2131362293) and before password_toggle (2131362296), as
     * capital F sorts before the underscore.
     */
    public static final int password;
    public static final int passwordField;
    public static final int password_toggle = 2131362296;
    public static final int peekHeight = 2131362297;
    public static final int percent = 2131362298;
    public static final int percent_layout = 2131362299;
    public static final int phoneModel = 2131362300;
    public static final int picker_exercise_hours = 2131362301;
    public static final int picker_exercise_minutes = 2131362302;
    public static final int pin = 2131362303;
    public static final int placeholder = 2131362304;
    public static final int productStandardNumberLabel = 2131362305;
    public static final int productStandardNumberValue = 2131362306;
    public static final int progress_circular = 2131362307;
    public static final int progress_container = 2131362308;
    public static final int progress_horizontal = 2131362309;
    public static final int pull_out = 2131362310;
    public static final int radio = 2131362311;
    public static final int radioButtonHipaaNo = 2131362312;
    public static final int radioButtonHipaaYes = 2131362313;
    public static final int radioGroup = 2131362314;
    /**
     * Set to 2131362315 in the static initializer, one past radioGroup (2131362314), since the
     * prefix radioGroup sorts first. rangeHigh follows at 2131362316.
     */
    public static final int radioGroupHipaa;
    public static final int rangeHigh = 2131362316;
    public static final int rangeLow = 2131362317;
    public static final int rapidInsulinField = 2131362318;
    public static final int rapidInsulinGroup = 2131362319;
    public static final int readyToScanDetail = 2131362320;
    public static final int recycler_view = 2131362321;
    public static final int registrationNumberLabel = 2131362322;
    public static final int registrationNumberValue = 2131362323;
    public static final int relativeLayout2 = 2131362324;
    public static final int reminderConfigContent = 2131362325;
    public static final int reminderList = 2131362326;
    public static final int restart = 2131362327;
    public static final int reverse = 2131362328;
    public static final int right = 2131362329;
    public static final int right_icon = 2131362330;
    public static final int right_side = 2131362331;
    public static final int rounded = 2131362332;
    public static final int row_event_log_tv_date = 2131362333;
    public static final int row_event_log_tv_message = 2131362334;
    public static final int row_index_key = 2131362335;
    public static final int saveAction = 2131362336;
    public static final int save_non_transition_alpha = 2131362337;
    public static final int save_overlay_view = 2131362338;
    public static final int scale = 2131362339;
    /**
     * The camelCase scanResult names (2131362340 to 2131362345) all precede the scan_result_ names
     * (2131362346 to 2131362348). Capital R (code 82) sorts before the underscore (code 95).
     */
    public static final int scanResultAlarm = 2131362340;
    public static final int scanResultDate = 2131362341;
    public static final int scanResultHeader = 2131362342;
    public static final int scanResultState = 2131362343;
    public static final int scanResultTime = 2131362344;
    public static final int scanResultTrend = 2131362345;
    public static final int scan_result_add_note = 2131362346;
    public static final int scan_result_chart = 2131362347;
    public static final int scan_result_detail = 2131362348;
    public static final int screen = 2131362349;
    public static final int scroll = 2131362350;
    public static final int scrollIndicatorDown = 2131362351;
    public static final int scrollIndicatorUp = 2131362352;
    public static final int scrollView = 2131362353;
    public static final int scrollViewAlarmConfig = 2131362354;
    public static final int scrollable = 2131362355;
    public static final int search_badge = 2131362356;
    public static final int search_bar = 2131362357;
    public static final int search_button = 2131362358;
    public static final int search_close_btn = 2131362359;
    public static final int search_edit_frame = 2131362360;
    public static final int search_go_btn = 2131362361;
    public static final int search_mag_icon = 2131362362;
    public static final int search_plate = 2131362363;
    public static final int search_src_text = 2131362364;
    public static final int search_voice_btn = 2131362365;
    public static final int seekbar = 2131362366;
    public static final int seekbar_value = 2131362367;
    public static final int select_dialog_listview = 2131362368;
    public static final int selected = 2131362369;
    public static final int send_troubleshooting_data_btn = 2131362370;
    public static final int sensorLife = 2131362371;
    public static final int sensorLifeLights = 2131362372;
    public static final int sensorLifeText = 2131362373;
    public static final int sensorReadyAtTextView = 2131362374;
    public static final int sensorStatus = 2131362375;
    public static final int sensor_usage_report = 2131362376;
    public static final int servingSizeBar = 2131362377;
    public static final int servingSizeMessage = 2131362378;
    public static final int servingSizeText = 2131362379;
    public static final int servings = 2131362380;
    public static final int settingFrame = 2131362381;
    public static final int settingsList = 2131362382;
    public static final int setupAlarmAction = 2131362383;
    public static final int setupDndOverride = 2131362384;
    public static final int setupSoundAction = 2131362385;
    public static final int share = 2131362386;
    public static final int share_log_btn = 2131362387;
    public static final int shortcut = 2131362388;
    public static final int showCustom = 2131362389;
    public static final int showHome = 2131362390;
    public static final int showTitle = 2131362391;
    public static final int signIn = 2131362392;
    public static final int sign_in_content = 2131362393;
    public static final int signalOnOffAction = 2131362394;
    public static final int signalOnOffSwitch = 2131362395;
    public static final int skipCollapsed = 2131362396;
    public static final int skuNumber = 2131362397;
    public static final int slide = 2131362398;
    public static final int slowInsulinField = 2131362399;
    public static final int slowInsulinGroup = 2131362400;
    public static final int smallLabel = 2131362401;
    public static final int snackbar_action = 2131362402;
    public static final int snackbar_text = 2131362403;
    public static final int snap = 2131362404;
    public static final int snapMargins = 2131362405;
    public static final int softwareFullVersion = 2131362406;
    public static final int softwareReleaseVersion = 2131362407;
    public static final int soundListView = 2131362408;
    public static final int soundRadio = 2131362409;
    public static final int sounds = 2131362410;
    public static final int spacer = 2131362411;
    public static final int spinner = 2131362412;
    public static final int spinner_exercise_intensity = 2131362413;
    public static final int spinner_food_type = 2131362414;
    public static final int split_action_bar = 2131362415;
    /**
     * spread (2131362416) and spread_inside (2131362417) show the prefix rule again: the shorter
     * name always takes the lower value.
     */
    public static final int spread = 2131362416;
    public static final int spread_inside = 2131362417;
    public static final int spring_dot = 2131362418;
    public static final int src_atop = 2131362419;
    public static final int src_in = 2131362420;
    public static final int src_over = 2131362421;
    public static final int standard = 2131362422;
    public static final int start = 2131362423;
    public static final int stats_header = 2131362424;
    public static final int stats_share_and_info_bar = 2131362425;
    public static final int stats_time_bar = 2131362426;
    public static final int stretch = 2131362427;
    public static final int submenuarrow = 2131362428;
    /**
     * Assigned 2131362429, between submenuarrow (2131362428, e before i) and submit_area
     * (2131362430, prefix first).
     */
    public static final int submit;
    public static final int submit_area = 2131362430;
    public static final int subtext = 2131362431;
    public static final int swipe = 2131362432;
    public static final int switchWidget = 2131362433;
    public static final int tabLayoutReports = 2131362434;
    public static final int tabMode = 2131362435;
    public static final int tag_accessibility_actions = 2131362436;
    public static final int tag_accessibility_clickable_spans = 2131362437;
    public static final int tag_accessibility_heading = 2131362438;
    public static final int tag_accessibility_pane_title = 2131362439;
    public static final int tag_screen_reader_focusable = 2131362440;
    public static final int tag_transition_group = 2131362441;
    public static final int tag_unhandled_key_event_manager = 2131362442;
    public static final int tag_unhandled_key_listeners = 2131362443;
    public static final int test_checkbox_android_button_tint = 2131362444;
    public static final int test_checkbox_app_button_tint = 2131362445;
    public static final int text = 2131362446;
    public static final int text2 = 2131362447;
    public static final int textEnd = 2131362448;
    public static final int textGlucoseAlarm = 2131362449;
    public static final int textMenuName = 2131362450;
    public static final int textPrimary = 2131362451;
    public static final int textSecondary = 2131362452;
    public static final int textSpacerNoButtons = 2131362453;
    public static final int textSpacerNoTitle = 2131362454;
    public static final int textStart = 2131362455;
    public static final int textState = 2131362456;
    public static final int textView = 2131362457;
    public static final int textWatcher = 2131362458;
    public static final int text_carb_type = 2131362459;
    public static final int text_input_end_icon = 2131362460;
    public static final int text_input_start_icon = 2131362461;
    public static final int textinput_counter = 2131362462;
    public static final int textinput_error = 2131362463;
    public static final int textinput_helper_text = 2131362464;
    public static final int textinput_placeholder = 2131362465;
    public static final int textinput_prefix_text = 2131362466;
    public static final int textinput_suffix_text = 2131362467;
    public static final int time = 2131362468;
    /**
     * Digit suffixes sort as text, so the order is time14, time30, time7, time90 at 2131362469 to
     * 2131362472. time7 lands after time30 because the character 7 follows 3. No arithmetic on the
     * day count yields these ids.
     */
    public static final int time14 = 2131362469;
    public static final int time30 = 2131362470;
    public static final int time7 = 2131362471;
    public static final int time90 = 2131362472;
    public static final int timeReadyTextView = 2131362473;
    public static final int timeRemainingTextView = 2131362474;
    public static final int timeView = 2131362475;
    public static final int time_group = 2131362476;
    public static final int time_in_target = 2131362477;
    public static final int time_in_target_title = 2131362478;
    public static final int timerCancelButton = 2131362479;
    public static final int timerDuration = 2131362480;
    public static final int timerHeader = 2131362481;
    public static final int timerName = 2131362482;
    public static final int timerStartButton = 2131362483;
    public static final int timerSwitch = 2131362484;
    public static final int timezone_list_item = 2131362485;
    public static final int title = 2131362486;
    public static final int titleDividerNoCustom = 2131362487;
    public static final int title_template = 2131362488;
    public static final int toolbar_actionbar = 2131362489;
    public static final int top = 2131362490;
    public static final int topActionbar = 2131362491;
    public static final int topPanel = 2131362492;
    public static final int topText = 2131362493;
    /**
     * topTextAccountActivity, topTextAdult and topTextMinor receive 2131362494 to 2131362496 in
     * the static initializer. They follow topText (2131362493), and total_scan_label (2131362497)
     * comes after since p sorts before t.
     */
    public static final int topTextAccountActivity;
    public static final int topTextAdult;
    public static final int topTextMinor;
    public static final int total_scan_label = 2131362497;
    public static final int total_scan_value = 2131362498;
    public static final int touch_outside = 2131362499;
    public static final int transition_current_scene = 2131362500;
    public static final int transition_layout_save = 2131362501;
    public static final int transition_position = 2131362502;
    public static final int transition_scene_layoutid_cache = 2131362503;
    public static final int transition_transform = 2131362504;
    public static final int treatment_decisions_message = 2131362505;
    public static final int trend_arrow_text = 2131362506;
    public static final int tz_change_message = 2131362507;
    public static final int tz_clock_icon = 2131362508;
    public static final int udiLabel = 2131362509;
    public static final int udiValue = 2131362510;
    public static final int unchecked = 2131362511;
    public static final int uniform = 2131362512;
    public static final int units = 2131362513;
    public static final int unlabeled = 2131362514;
    public static final int up = 2131362515;
    public static final int useLogo = 2131362516;
    public static final int value = 2131362517;
    public static final int vibeOnly = 2131362518;
    public static final int viewFlipper = 2131362519;
    public static final int viewPager = 2131362520;
    public static final int viewPrivacyPolicy = 2131362521;
    public static final int viewStub = 2131362522;
    /**
     * Set to 2131362523, after viewStub (2131362522) and before viewSwitcher (2131362524). After
     * the shared "viewS", the t of Stub sorts before the w of Switcher.
     */
    public static final int viewStubAccountActivity;
    public static final int viewSwitcher = 2131362524;
    public static final int view_offset_helper = 2131362525;
    public static final int visible = 2131362526;
    public static final int visible_removing_fragment_view_tag = 2131362527;
    public static final int vitaminC_warning_message = 2131362528;
    public static final int vitaminC_warning_title = 2131362529;
    public static final int webView_core = 2131362530;
    public static final int webView_userManual = 2131362531;
    public static final int wide = 2131362532;
    public static final int withText = 2131362533;
    public static final int withinBounds = 2131362534;
    public static final int worm_dot = 2131362535;
    public static final int wrap = 2131362536;
    public static final int wrap_content = 2131362537;
    public static final int yes = 2131362538;
    /**
     * Holds the largest value, 2131362539. Every integer from 2131361792 up to this one belongs to
     * exactly one field of the class.
     */
    public static final int zero_corner_chip = 2131362539;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // Each blank final must be assigned exactly once by the end of this block, or the class
        // does not compile. The block runs once, on first initialization of ViewIds. Reading a
        // literal-initialized field such as ALT from another class does not start it, because that
        // value was copied in at compile time. The assignments follow the declaration order.
        accountContactOptIn = 2131361843;
        accountRegistrationRadioButtons = 2131361844;
        checkBox = 2131361954;
        confirm = 2131361969;
        confirmField = 2131361970;
        createAccount = 2131361987;
        email = 2131362031;
        emailField = 2131362032;
        firstNameParent = 2131362053;
        firstNameParentField = 2131362054;
        forgotPassword = 2131362060;
        lastNameParent = 2131362111;
        lastNameParentField = 2131362112;
        // The ll_alertDialog_ assignments run from 2131362128 to 2131362142 without a gap,
        // matching the sorted order of their 15 declarations.
        ll_alertDialog_accept = 2131362128;
        ll_alertDialog_bottom_bar = 2131362129;
        ll_alertDialog_cancel = 2131362130;
        ll_alertDialog_determ_cancel = 2131362131;
        ll_alertDialog_determ_progress_bar = 2131362132;
        ll_alertDialog_determ_progress_message = 2131362133;
        ll_alertDialog_email = 2131362134;
        ll_alertDialog_header_accept = 2131362135;
        ll_alertDialog_header_cancel = 2131362136;
        ll_alertDialog_icon = 2131362137;
        ll_alertDialog_message = 2131362138;
        ll_alertDialog_middleBar = 2131362139;
        ll_alertDialog_progress_message = 2131362140;
        ll_alertDialog_title = 2131362141;
        ll_alertDialog_title_layout = 2131362142;
        // 2131362294 and 2131362295 sit directly below password_toggle's literal 2131362296. This
        // keeps the full range free of duplicates.
        password = 2131362294;
        passwordField = 2131362295;
        // radioGroupHipaa's 2131362315 is the only value between the literals of radioGroup and
        // rangeHigh.
        radioGroupHipaa = 2131362315;
        // 2131362429 falls between the literals of submenuarrow and submit_area, the sole gap
        // there.
        submit = 2131362429;
        // These three values are consecutive and sit between topText's literal 2131362493 and
        // total_scan_label's literal 2131362497.
        topTextAccountActivity = 2131362494;
        topTextAdult = 2131362495;
        topTextMinor = 2131362496;
        // The last assignment, and the highest of the 36. 2131362523 fills the one slot between
        // viewStub and viewSwitcher, so once this runs all 748 fields hold their values.
        viewStubAccountActivity = 2131362523;
    }
}
