/*
 * Holds integer resource identifiers for calendar colors: backgrounds, the divider, and the text
 * color for each day state.
 */
package unnamed;

/**
 * Fields are compile-time constants, so code that uses them inlines the numbers and must be
 * recompiled if one changes.
 */
public final class CalendarColorIds {

    // Color for calendar background
    public static final int calendar_bg = 2131099747;

    // Color for calendar divider
    public static final int calendar_divider = 2131099748;

    // Calendar text color
    public static final int calendar_text_active = 2131099753;
    public static final int calendar_text_inactive = 2131099754;
    public static final int calendar_text_unselectable = 2131099757;
    public static final int calendar_text_selected = 2131099755;

    public static final int calendar_text_selector = 2131099756;

    // Calendar background color
    public static final int calendar_selected_day_bg = 2131099751;
    public static final int calendar_active_month_bg = 2131099746;
    public static final int calendar_inactive_month_bg = 2131099750;
    public static final int calendar_selected_range_bg = 2131099752;
    public static final int calendar_highlighted_day_bg = 2131099749;

}
