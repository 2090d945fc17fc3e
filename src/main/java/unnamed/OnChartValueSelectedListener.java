package unnamed;

/**
 * Told when a value of a chart is tapped (selected) or the selection is cleared.
 */
public interface OnChartValueSelectedListener {

    /** A value was selected: the entry and where it is highlighted. */
    void onValueSelected(Entry entry, Highlight highlight);

    /** The selection was cleared. */
    void onNothingSelected();
}
