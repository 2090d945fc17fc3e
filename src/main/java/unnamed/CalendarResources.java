/*
 * Holds one integer resource identifier constant, calendar_bg_selector.
 */
package unnamed;

public final class CalendarResources {
    public final static int calendar_bg_selector = 2131230852;
}
