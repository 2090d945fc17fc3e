package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvodor.app.R;
import com.torvodor.app.ui.widget.mpchart.TimeInTargetChart;

import java.util.List;

/**
 * Base for report pages drawn as one bar chart from the loaded history. Subclasses style the chart
 * in setupChart, which runs once per view, and fill it in onDataLoaded.
 */
public abstract class StatsChartFragment extends ReportChartFragment implements OnChartValueSelectedListener {

    public TimeInTargetChart chart;
    /** Shown instead of the chart when there is no data. */
    public View emptyView;
    /** The target range shown under the chart. */
    public TextView rangeLabel;

    /** Whether setupChart has run for the current chart view. */
    public boolean chartPrepared = false;

    public StatsChartFragment(HistoricMode mode) {
        super(mode, DataSource.LOCAL);
    }

    /** Styles the chart; called once before it is first filled. */
    public abstract void setupChart();

    /** The x axis labels; timing selects the labels of the timing view. */
    public abstract List<String> getLabels(boolean timing);

    /** The bar colours for the given entries, or null for the default colours. */
    public List<Integer> getBarColors(List<ChartEntry> values) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View root = super.onCreateView(inflater, container, savedState);
        if (root != null) {
            chart = root.findViewById(R.id.time_in_target);
            emptyView = root.findViewById(R.id.not_enough_data);
            rangeLabel = root.findViewById(R.id.chart_summary);
        }
        chartPrepared = false;
        return root;
    }

    /**
     * Runs setupChart the first time a chart view is filled.
     */
    public void prepareChart() {
        if (!chartPrepared && chart != null) {
            setupChart();
            chartPrepared = true;
        }
    }

    /**
     * The chart is empty: the share button is disabled, as there is nothing to share.
     */
    public void showEmptyState() {
        disableShareButton();
    }

    /**
     * Enables sharing for the request the chart now shows.
     */
    public void applyLoaderParams(ChartRequest request) {
        configureShare(request);
    }

    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {
        // Selecting a bar shows nothing more.
    }

    @Override
    public void onNothingSelected() {
    }
}
