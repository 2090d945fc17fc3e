/*
 * Builds the time-in-target bar chart. First it writes the user's target low and high into the
 * threshold array and builds one label per glucose range. A range whose formatted lower bound
 * exceeds its formatted upper bound is left out. It then counts historic readings per range, drops
 * the counts and colors at the excluded positions and renumbers the bars to match the labels.
 * Finally it shows an empty view or the data and styles the axis.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.freestylelibre2.app.ca.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Displays bar chart showing counts of values by how they are below, above, or equal to glucose targets
 */
public class TimeInTargetFragment extends StatsChartFragment {

    public final List<String> labels = new ArrayList<>();
    public List<Integer> excludedIndices = new ArrayList<>();
    /**
     * This refers to the shared default threshold array itself, not a copy, so the writes in
     * onDataLoaded change SensorDefaults.ThresholdDefaults.defaultThresholds for every other user.
     */
    public final int[] thresholds = SensorDefaults.ThresholdDefaults.defaultThresholds;
    public GlucoseFormat formatter;

    public TimeInTargetFragment() {
        super(HistoricMode.HISTORIC_ONLY);
    }

    @Override
    public void bind(ComponentHolder component) {
        // The component must be an AppComponent, or this cast throws ClassCastException.
        AppComponent appComponent = (AppComponent) component;
        presenter = appComponent.preferenceProvider.get();
        glucoseRepository = appComponent.formatterProvider.get();
        formatter = appComponent.reportProvider.get();
        dataSource = appComponent.dataSourceProvider.get();
        userRepository = appComponent.jobSessionProvider.get();
        formatter = appComponent.reportProvider.get();
    }

    @Override
    public void onDataLoaded(HistoryCallback data) {
        //use the configured target range (held in the chosen unit), in mg/dL as the other bounds
        thresholds[1] = (int) Math.round(Preconditions.inMgPerDeciliter(glucoseRepository, glucoseRepository.minValueProvider));
        // Index 1 and index 2 hold the target low and high, and the range label at the end of
        // onDataLoaded formats the same two entries.
        thresholds[2] = (int) Math.round(Preconditions.inMgPerDeciliter(glucoseRepository, glucoseRepository.maxValueProvider));

        // Both lists are rebuilt on every load, so stale labels or exclusions from an earlier load
        // never carry over.
        labels.clear();
        excludedIndices.clear();

        labels.add(getString(R.string.timeintarget_glucose_less_than, formatter.format(thresholds[0])));
        for (int i = 1; i < thresholds.length; i++) {
            // Deltas passed per index: i=1 gives lower 0 and higher -1, i=2 gives 0 and 0, and i
            // of 3 or more gives lower 1 and higher 0.
            String lower = formatter.formatDelta(thresholds[i - 1], i > 2 ? 1 : 0);
            String higher = formatter.formatDelta(thresholds[i], i < 2 ? -1 : 0);

            //include the range only if the formatted lower bound does not exceed the formatted upper bound
            if (Preconditions.parseNumber(lower) <= Preconditions.parseNumber(higher)) {
                labels.add(getString(R.string.timeintarget_glucose_range, lower, higher));
            } else {
                // Inserting at the front keeps excludedIndices in descending order. Removing by
                // position from the highest index down then leaves the smaller indices still
                // valid.
                excludedIndices.add(0, i);
            }

        }
        labels.add(getString(R.string.timeintarget_glucose_greater_than, formatter.format(thresholds[thresholds.length - 1])));

        // data points
        int[] glucoseInvervals = Preconditions.countByRange(glucoseRepository, data.historicGlucose);
        List<ChartEntry> values = new ArrayList<>();
        for (int i = 0; i < glucoseInvervals.length; i++) {
            ChartEntry chartEntry = new ChartEntry(i, glucoseInvervals[i]);
            values.add(chartEntry);
        }

        //remove the entries of the excluded ranges
        for (int index : excludedIndices) {
            // index is an unboxed int, so this calls List.remove(int) and removes by position, not
            // by value. Example: excluding 2 from entries 0 to 5 leaves the old entries 0, 1, 3,
            // 4, 5.
            values.remove(index);
        }

        //renumber the X index of the remaining entries
        for (int i = 0; i < values.size(); i++) {
            // Continuing the example, the remaining x values 0, 1, 3, 4, 5 become 0 to 4, matching
            // the positions of the labels.
            values.get(i).x = i;
        }

        ChartDataSet dataSet = new StackedBarDataSet(values, "DataSet");

        prepareChart();

        // Each getBarColors call builds a new list with the excluded positions already removed.
        if (getBarColors(values) != null) {
            dataSet.colors = getBarColors(values);
        } else {
            dataSet.colors = ChartColors.getRangeColors(getActivity());
        }
        List dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        // getLabels ignores its flag, so the trend and timing labels are the same list.
        List<String> xvalsTrend = getLabels(false);
        List<String> xvalsTiming = getLabels(true);

        StatsBarData barData = new StatsBarData(xvalsTrend, xvalsTiming, dataSets);

        chart.removeAllViews();

        // The empty state depends on both historic and realtime readings, although the counts
        // above use only the historic ones.
        if (data.historicGlucose.isEmpty() && data.realtimeGlucose.isEmpty()) {
            chart.clear();
            emptyView.setVisibility(View.VISIBLE);
            showEmptyState();
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            chart.setData(barData);
            applyLoaderParams(data.loaderParams);
        }
        chart.invalidate();
        String lowString = formatter.format(thresholds[1]);
        String highString = formatter.format(thresholds[2]);
        String annotatedTargetRangeFormat = getString(R.string.glucoseRangeFormat, lowString, highString, getString(GlucoseFormat.unitLabelRes(formatter.units.get())));
        rangeLabel.setText(getString(R.string.timeInTargetGlucoseRangeLabel, annotatedTargetRangeFormat));

        // Axis styling is applied only when the chart holds bar data.
        WeightedList barData2 = chart.getBarData();
        if (barData2 != null) {
            chart.setDescription(null);
            chart.getXAxis().setAxisMinimum(-0.5f);
            // The half-unit margins center the bars; for example, 5 labels put bars at x 0 to 4
            // inside -0.5 to 4.5.
            chart.getXAxis().setAxisMaximum(labels.size() - 0.5f);

            ChartAxis xAxis = chart.getXAxis();
            xAxis.setLabelCount(labels.size());
            // The label count is forced to the number of labels so that each bar gets exactly one
            // label.
            xAxis.labelCountForced = true;

            chart.getXAxis().textColor = ResourcesCompat.getColor(getResources(), R.color.graphLabelAxisColor, null);
            chart.getXAxis().setTextSize(12f);
            chart.getXAxis().setValueFormatter(new LabelAxisFormatter(labels));

            chart.setExtraTopOffset(25f);
            chart.setExtraLeftOffset(100f);
            chart.setExtraRightOffset(50f);
            // style the counts
            for (Iterator iterator = barData2.dataSets.iterator(); iterator.hasNext();) {
                ChartData set = (ChartData) iterator.next();
                ((ChartDataSet) set).setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                ((ChartDataSet) set).applyYOffset(12f);
                ((ChartDataSet) set).valueTypeface = Typeface.DEFAULT;
            }
            // The renderer is built from the first data set only, which is the single set added
            // above.
            TrendAxisRenderer xAxisRenderer = new TrendAxisRenderer(getContext(), (ChartData) barData2.getDataSetByIndex(0), chart, glucoseRepository.getProvider());
            chart.setXAxisRenderer(xAxisRenderer);
        }
        chart.invalidate();
    }

    @Override
    public void setupChart() {
        // Touch, pinch, double-tap zoom and scaling are all turned off, so the chart cannot be
        // interacted with. The empty no-data text leaves the separate empty view to show that
        // state.
        chart.setOnChartValueSelectedListener(this);

        chart.setDrawGridBackground(false);
        chart.setHighlightFullBarEnabled(true);
        chart.setDrawBarShadow(false);

        chart.setTouchEnabled(false);
        chart.setPinchZoom(false);

        //disable double tap to zoom
        chart.setDoubleTapToZoomEnabled(false);

        //disable scaling
        chart.setScaleEnabled(false);

        chart.setNoDataText("");
    }


    @Override
    public int getIcon() {
        return R.drawable.ic_time_in_target;
    }

    @Override
    public int getMessageResId() {
        return R.string.time_in_target_info_msg;
    }

    @Override
    public int getTitleResId() {
        return R.string.time_in_target_info_title;
    }

    @Override
    public int getReportTypeResId() {
        return R.string.time_in_target;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_stats_bar_chart;
    }

    @Override
    public List<String> getLabels(boolean timing) {
        return labels;
    }

    @Override
    public List<Integer> getBarColors(List<ChartEntry> values) {
        // A fresh color list is fetched on each call, and excluded positions are removed from
        // highest to lowest with remove(int), the same way as the chart entries.
        List<Integer> colors = ChartColors.getRangeColors(getActivity());

        for (int index : excludedIndices) {
            colors.remove(index);
        }
        return colors;
    }
}
