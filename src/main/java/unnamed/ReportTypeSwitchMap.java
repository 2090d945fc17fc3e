package unnamed;

public final class ReportTypeSwitchMap {
    // maps the ordinal of each report type to its case number
    public static final int[] $SwitchMap$unnamed$ReportType = new int[GraphMode.values().length];

    static {
        // Case numbers start at 1, so an unlisted type keeps the array default 0.
        $SwitchMap$unnamed$ReportType[GraphMode.DAILY.ordinal()] = 1;
        $SwitchMap$unnamed$ReportType[GraphMode.LOGBOOK.ordinal()] = 2;
        $SwitchMap$unnamed$ReportType[GraphMode.RESULTS.ordinal()] = 3;
        $SwitchMap$unnamed$ReportType[GraphMode.HOUR24.ordinal()] = 4;
        $SwitchMap$unnamed$ReportType[GraphMode.PATTERNS.ordinal()] = 5;
    }
}
