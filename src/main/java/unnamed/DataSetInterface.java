package unnamed;

/**
 * A chart data set holding entries of type T (the chart library's IDataSet). The set's members
 * live on the data set classes themselves (CandleDataSet, ChartDataSet); this only names the type.
 */
public interface DataSetInterface<T extends Entry> {
}
