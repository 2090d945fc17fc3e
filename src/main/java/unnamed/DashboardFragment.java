/*
 * Shows a 24-hour glucose chart with a summary of the last scan, time in target and average.
 * createDataSource stamps nowDateTime and requests the 24-hour window. renderModel then passes the
 * last scan's events to updateSummary, which keeps glucose records from the past day and stores
 * their count, the time-in-target text and the average in fields; renderModel writes these into
 * labeled views inside placeholder. onCreateView must run before renderModel so placeholder is
 * set, and createDataSource before updateSummary, which dereferences nowDateTime even for a null
 * list.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.ui.widget.GlucoseUnitsOfMeasureView;

import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;
import io.reactivex.Observable;

public class DashboardFragment extends GlucoseChartFragment {

    /**
     * Size of the filtered reading list; any value above zero makes the summary views show their
     * values instead of "--".
     */
    public float inRangeCount = 0f;
    public String timeInTargetText;
    public LinearLayout placeholder;
    public String average;

    /**
     * Set by createDataSource; updateSummary measures its one-day window back from this instant.
     */
    public org.joda.time.DateTime nowDateTime;

    @Override
    public GraphMode createParams() {
        return GraphMode.HOUR24;
    }

    @Override
    public void bind(ComponentHolder component) {
        // Casts the holder to AppComponent, so any other ComponentHolder fails here with a
        // ClassCastException.
        AppComponent appComponent = (AppComponent) component;

        dataStore = appComponent.preferenceProvider.get();
        modelOptions = appComponent.formatterProvider.get();
        statsBar = appComponent.reportProvider.get();
        Marker2 uploadRequest = appComponent.uploadRequestProvider.get();
        AppDatabase jobSession = appComponent.jobSessionProvider.get();

        filterOptions = appComponent.syncProvider.get();
        presenter = appComponent.uploadHelperProvider.get();
    }

    @Override
    public void updateChart(ChartModel chartModel) {
        super.updateChart(chartModel);
        // The highlights are skipped when no chart view is bound.
        if (chartView != null) {
            chartView.highlightNote(chartModel.highlightedNote, false);
            chartView.highlightRealTimeReading(chartModel.realTimeReading);
        }
    }

    @Override
    public void renderModel(ChartModel model) {
        // Without a last scan, the summary fields are reset and the last-scan view keeps "--".
        if (model.chartHolder != null && model.chartHolder.lastScan != null) {
            LastScanModel lastScan = (LastScanModel) model.chartHolder.lastScan;
            updateSummary(
                    new EventList(lastScan.events));
            bindLastScan(R.id.last_scan, R.string.lastScan, lastScan);
        } else {
            updateSummary((EventList) null);
            bindLastScan(R.id.last_scan, R.string.lastScan, null);
        }
        updateChart(model);

        int timeInTargetId = R.id.time_in_target;
        int timeInTargetLabel = R.string.time_in_target;
        String averageValue = this.timeInTargetText;

        int percentId = R.id.home_percent;

        // The percent sign and the units view are shown only when inRangeCount is above zero, so
        // with no readings the values read "--" with no unit beside them.
        View percentTextView = this.setLabeledValue(
                timeInTargetId, timeInTargetLabel, this.inRangeCount > 0f ? averageValue : "--"
        ).findViewById(percentId);
        percentTextView.setVisibility(this.inRangeCount > 0f ? View.VISIBLE : View.GONE);

        View averageUom = this.setLabeledValue(
                R.id.average,
                R.string.average,
                this.inRangeCount > 0f ? this.average : "--"
        ).findViewById(R.id.glucose_uom_view);
        GlucoseUnitsOfMeasureView averageUomView = (GlucoseUnitsOfMeasureView) averageUom;
        averageUomView.setVisibility(this.inRangeCount > 0f ? View.VISIBLE : View.GONE);
        // The units view is given the unit provider from modelOptions even when it is hidden.
        averageUomView.set(this.modelOptions.getProvider());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dashboard_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            // placeholder holds every view that setLabeledValue looks up, so it must be set before
            // renderModel or bindLastScan runs.
            this.placeholder = (LinearLayout) view.findViewById(R.id.placeholder);
        }
        BaseFragment baseFragment = this.parentFragment;
        // listener is assigned only when the parent implements ChartListener; otherwise it keeps
        // whatever value it had.
        if (baseFragment instanceof ChartListener) {
            this.listener = (ChartListener) baseFragment;
        }
        return view;
    }

    @Override
    public Observable<ChartRequest> createDataSource() {
        // One captured instant anchors both the requested chart window and the summary filter in
        // updateSummary.
        this.nowDateTime = new DateTime(new Date());
        return Observable.just(new ChartRequest(null, this.nowDateTime, Period.hours(24), 2, DataSource.UTC_AS_LOCAL));
    }

    /**
     * Finds viewId inside placeholder, writes value into its data_value text when non-null, and
     * sets the content description to "label: value". With a null value the text is left unchanged
     * and String.format puts "null" in the description. Returns the labeled view so callers can
     * reach its child views.
     */
    public final View setLabeledValue(int viewId, int labelRes, String value) {
        View labeledView = this.placeholder.findViewById(viewId);
        TextView textView = (TextView) labeledView.findViewById(R.id.data_value);
        if (value != null) {
            textView.setText(value);
        }
        labeledView.setContentDescription(String.format("%s: %s", getResources().getString(labelRes), value));
        return labeledView;
    }

    public final void updateSummary(EventList groupedEvents) {
        // The window starts exactly one day before nowDateTime in UTC, and a reading at that
        // instant is kept because the filter accepts isEqual as well as isAfter. E.g. with
        // nowDateTime at 10:00 UTC, a reading at 10:00 the previous day counts and one at 09:59
        // does not.
        org.joda.time.DateTime dateTime = nowDateTime.toDateTime(DateTimeZone.UTC).minusDays(1);
        if (groupedEvents != null) {
            List<GlucoseReading<DateTime>> list;

            list = groupedEvents.stream()
                    .filter(sensorReading -> sensorReading instanceof GlucoseRecord2)
                    .filter(sensorReading -> sensorReading.getTimestampUTC().isEqual(dateTime)
                            || sensorReading.getTimestampUTC().isAfter(dateTime))
                    .collect(Collectors.toList());
            // The count is simply the size of the filtered list of glucose records.
            this.inRangeCount = list.size();
            // Element 2 of the statistics array is formatted with the default locale's number
            // format.
            this.timeInTargetText = NumberFormat.getInstance(Locale.getDefault()).format(Preconditions.computeStatistics(modelOptions, list)[2]);
            // The mean is taken in mg/dL; statsBar shows it in the chosen unit.
            RunningMean runningMean = new RunningMean();
            list
                    .stream()
                    .map(GlucoseReading::getGlucoseValue)
                    .forEach(runningMean::add);
            // An empty list leaves the average as an empty string rather than formatting a mean.
            if (this.inRangeCount > 0) {
                double mean = runningMean.mean();
                this.average = this.statsBar.format(mean);
                return;
            }
            this.average = "";
            return;
        }
        // A null event list resets all three summary fields together.
        this.inRangeCount = 0f;
        this.timeInTargetText = "";
        this.average = "";

    }

    public final void bindLastScan(int viewId, int labelRes, LastScanModel lastScanModel) {
        LastScanModel.Reading reading;
        Context context;

        // Starts from "--" with the unit hidden, so a null model, or one with neither reading nor
        // timestamp, leaves this placeholder.
        View uomView = setLabeledValue(viewId, labelRes, "--").findViewById(R.id.glucose_uom_view);
        uomView.setVisibility(View.GONE);

        if (lastScanModel != null) {
            if (lastScanModel.glucoseReading != null) {
                double value = lastScanModel.glucoseReading.glucoseValue;
                // Values below the minimum show the low string and values above the maximum the
                // high string; only values within the bounds, inclusive, are formatted in the
                // model's unit.
                String formatGlucoseValue = value < AppDefaults.INSTANCE.getGlucoseMin() ? getString(R.string.low)
                        : value > AppDefaults.INSTANCE.getGlucoseMax() ? getString(R.string.high)
                        : GlucoseFormat.formatValue(value, lastScanModel.uom);
                // The unit is dropped for out-of-bounds values so the low or high label appears
                // alone.
                GlucoseUnit readingUnit;
                if (lastScanModel.glucoseReading.glucoseValue > AppDefaults.INSTANCE.getGlucoseMax()) {
                    readingUnit = null;

                } else if (lastScanModel.glucoseReading.glucoseValue < AppDefaults.INSTANCE.getGlucoseMin()) {
                    readingUnit = null;

                } else {
                    readingUnit = lastScanModel.uom;
                }
                reading = new LastScanModel.Reading(formatGlucoseValue, readingUnit);
            } else {
                reading = null;
            }
            String timeText = null;
            if (lastScanModel.lastScanTimestamp != null) {
                context = getContext();
                // The scan time is shown in the zone of graphTime rather than its own zone.
                DateTime dateTimeWithZone = lastScanModel.lastScanTimestamp.withZone(lastScanModel.graphTime.getZone());
                timeText = TimeFormatter.formatTime(context, dateTimeWithZone);
            }
            // A reading takes precedence over the scan time; the time is written only when there
            // is no reading, and the unit is then hidden.
            if (reading != null) {
                GlucoseUnitsOfMeasureView glucoseUnitsOfMeasureView =
                        ((GlucoseUnitsOfMeasureView) setLabeledValue(viewId, labelRes, reading.glucoseValue).findViewById(R.id.glucose_uom_view));
                glucoseUnitsOfMeasureView.set(reading.uom);
                glucoseUnitsOfMeasureView.setVisibility(reading.uom != null ? View.VISIBLE : View.GONE);
            } else if (timeText != null) {
                setLabeledValue(viewId, labelRes, timeText).findViewById(R.id.glucose_uom_view).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getReportNameRes() {
        return R.string.home;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_home;
    }

    @Override
    public int getHelpTitleRes() {
        return R.string.home;
    }
}
