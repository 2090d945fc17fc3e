// Stand-in for the chart library's candle data-set interface (the chart library is not served): only
// what ChartEntryList's element type needs; no member of it is used by the files in the build.
package unnamed;

/**
 * A data set of candle entries.
 */
public interface CandleDataSetBase extends ConstrainedType<Entry> {
}
