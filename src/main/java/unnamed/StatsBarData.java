package unnamed;

import java.util.List;

/**
 * Bar data of a stats chart that also keeps the two sets of x labels the page can show: the labels
 * of the trend view and those of the timing view.
 */
public class StatsBarData extends WeightedList {

    public final List<String> trendLabels;
    public final List<String> timingLabels;

    public StatsBarData(List<String> trendLabels, List<String> timingLabels, List<ChartData> dataSets) {
        super(dataSets);
        this.trendLabels = trendLabels;
        this.timingLabels = timingLabels;
    }
}
