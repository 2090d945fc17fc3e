/*
 * Declares a list type whose items are CandleDataSetBase values, adding nothing beyond ItemList.
 */
package unnamed;

public class ChartEntryList extends ItemList<CandleDataSetBase> {
}
