package unnamed;

/**
 * What a report load fetches besides historic glucose: realtime readings, notes, only the last
 * realtime reading, and whether to probe for data before the requested period. HistoryCallback
 * switches on the constant order, so the order is fixed.
 */
public enum HistoricMode {
    HISTORIC_ONLY(false, false),
    HISTORIC_AND_REALTIME(true, false),
    HISTORIC_REALTIME_AND_NOTES(true, true),
    HISTORIC_NOTES_AND_LAST_REAL_TIME(false, true),
    HISTORIC_NOTES_AND_CHECK_FOR_EARLIER_DATA(false, true),
    HISTORIC_REALTIME_NOTES_AND_CHECK_FOR_EARLIER_DATA(true, true);

    private final boolean realtime;
    private final boolean notes;

    HistoricMode(boolean realtime, boolean notes) {
        this.realtime = realtime;
        this.notes = notes;
    }

    /** Every mode loads the historic readings. */
    public boolean includesHistoric() {
        return true;
    }

    /** True when all realtime readings of the period are loaded. */
    public boolean includesRealtime() {
        return realtime;
    }

    /** True when the notes of the period are loaded. */
    public boolean includesNotes() {
        return notes;
    }
}
