/*
 * Integer view identifiers for a calendar grid and its title.
 */
package unnamed;

public final class CalendarViewIds {
    public static final int calendar_grid = 2131361934;
    public static final int title = 2131362486;
}
