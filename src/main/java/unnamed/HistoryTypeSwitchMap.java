/*
 * Maps each HistoricMode constant's ordinal to a fixed case number from 1 to 6, so switches use
 * stable numbers that do not depend on enum order.
 */
package unnamed;

/**
 * Ordinal lookup table for switches over [HistoricMode].
 */
public class HistoryTypeSwitchMap {
    /**
     * Sized to the enum's constant count, and any constant not assigned below keeps 0.
     */
    public static final int[] htype = new int[HistoricMode.values().length];

    static {
        // Each catch lets a constant that is missing at runtime be skipped while the rest still
        // get their numbers.
        try {
            htype[HistoricMode.HISTORIC_ONLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            htype[HistoricMode.HISTORIC_AND_REALTIME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            htype[HistoricMode.HISTORIC_REALTIME_AND_NOTES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            htype[HistoricMode.HISTORIC_NOTES_AND_LAST_REAL_TIME.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            htype[HistoricMode.HISTORIC_NOTES_AND_CHECK_FOR_EARLIER_DATA.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            htype[HistoricMode.HISTORIC_REALTIME_NOTES_AND_CHECK_FOR_EARLIER_DATA.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
