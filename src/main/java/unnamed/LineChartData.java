package unnamed;

import java.util.List;

/**
 * The data of a line chart: its line data sets, with the value ranges and lookups of ChartData2.
 */
public class LineChartData extends ChartData2 {

    public LineChartData(List dataSets) {
        super(dataSets);
    }
}
