/*
 * A statistics screen that shows low-glucose events as a bar chart. bind pulls the preferences,
 * formatter, sync and job objects from the app component. loadChartState builds the chart model
 * from the request's end date and day count, the stored maximum and minimum preferences and the
 * current unit. showChart then configures the bar chart, sets the extra-info text and restyles the
 * value labels. onCreateView must run first, because clearChart and showChart both use
 * columnChart, which it finds in the inflated layout.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.freestylelibre2.app.ca.R;
import com.github.mikephil.charting.charts.BarChart;
import io.reactivex.Observable;

public class LowGlucoseFragment extends BaseChartFragment {
    public BarChart columnChart;

    @Override // unnamed.BaseChartFragment
    public int getTitle() {
        return R.string.navigation_drawer_low_glucose;
    }

    @Override // unnamed.BaseChartFragment
    public int getIcon() {
        return R.drawable.ic_low_glucose;
    }

    @Override // unnamed.BaseChartFragment
    public int getInfoMessage() {
        // The info text depends on the unit: mg/dL gets its own string, and every other unit gets
        // the mmol message.
        return this.formatter.getProvider() == GlucoseUnit.MG_PER_DECILITER ? R.string.low_glucose_info_msg_mg : R.string.low_glucose_info_msg_mmol;
    }

    @Override // unnamed.BaseChartFragment
    public int getLayoutId() {
        return R.layout.fragment_stats_column_chart;
    }

    @Override // unnamed.BaseChartFragment
    public int getInfoTitle() {
        return R.string.low_glucose_info_title;
    }

    @Override
    public void bind(ComponentHolder component) {
        AppComponent appComponent = (AppComponent) component;
        this.presenter = appComponent.preferenceProvider.get();
        this.formatter = appComponent.formatterProvider.get();
        this.sync = appComponent.syncProvider.get();
        appComponent.reportProvider.get();
        this.uploadRequest = appComponent.uploadRequestProvider.get();
        this.jobSession = appComponent.jobSessionProvider.get();
    }

    @Override // unnamed.BaseChartFragment
    public Observable<ChartState> loadChartState(ChartRequest request) {
        // Thresholds and unit are read anew on each load, so a changed preference shows on the
        // next chart load.
        ChartInput lowGlucose = new ChartInput(request.getEndDate(), request.period.getDays(),
                ((Float) ((StoredPreference) this.formatter.maxValueProvider).get()).floatValue(),
                ((Float) ((StoredPreference) this.formatter.minValueProvider).get()).floatValue(),
                this.formatter.getProvider(), this.sync);
        LowGlucoseReportModel model = ChartFactory.instance.create(lowGlucose);
        Context context = getContext();
        // The model is built synchronously and wrapped with Observable.just, so each subscriber
        // receives exactly one chart state.
        return Observable.just(EventsChartBuilder.Factory.createChart(context, model));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // columnChart is set only when the base class returned a view.
        if (onCreateView != null) {
            this.columnChart = (BarChart) onCreateView.findViewById(R.id.column_chart);
        }
        return onCreateView;
    }

    @Override // unnamed.BaseChartFragment
    public void clearChart() {
        Context context = getContext();
        BarChart column_chart = this.columnChart;
        // Uses the same configuration call as showChart, with null passed in place of a view
        // model.
        EventsChartBuilder.Factory.configureChart(context, column_chart, null);
    }

    @Override // unnamed.BaseChartFragment
    public void showChart(ChartState result) {
        LowGlucoseEventsViewModel lowGlucoseEventsViewState = (LowGlucoseEventsViewModel) result.getViewModel();
        Context context = getContext();
        BarChart column_chart = this.columnChart;
        EventsChartBuilder.Factory.configureChart(context, column_chart, lowGlucoseEventsViewState);
        PageViewModel extraInfoViewState = (PageViewModel) result.getPageViewModel();
        this.extraInfoView.setText(extraInfoViewState.getExtraInfoText());
        // When the chart has no bar data the restyling is skipped. Otherwise each data set is cast
        // to CandleDataSet and gets black value labels of size 12 in the default typeface. The
        // color is looked up again for every data set.
        if (this.columnChart.getBarData() != null) {
            for (ChartData dataSet : this.columnChart.getBarData().dataSets) {
                int color = ResourcesCompat.getColor(getResources(), R.color.black, null);
                CandleDataSet candleDataSet = (CandleDataSet) dataSet;
                candleDataSet.setTextColor(color);
                candleDataSet.setTextSize(12.0f);
                candleDataSet.valueTypeface = Typeface.DEFAULT;
            }
        }
    }
}
