package unnamed;

/**
 * Ordinal lookup table for switches over [History].
 */
public class HistoryTypeSwitchMap {
    public static final int[] htype = new int[History.values().length];

    static {
        try {
            htype[History.HISTORIC_ONLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            htype[History.HISTORIC_AND_REALTIME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            htype[History.HISTORIC_REALTIME_AND_NOTES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            htype[History.HISTORIC_NOTES_AND_LAST_REAL_TIME.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            htype[History.HISTORIC_NOTES_AND_CHECK_FOR_EARLIER_DATA.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            htype[History.HISTORIC_REALTIME_NOTES_AND_CHECK_FOR_EARLIER_DATA.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
