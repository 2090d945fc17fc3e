/*
 * A chart fragment that turns each emitted sensor period into a chart request ending now, loads a
 * chart state for it and draws that state into the glucose line chart. bind pulls its
 * collaborators from the app component, and onCreateView finds the chart view. loadChartState
 * computes a page model from the request and the stored max and min values. showChart configures
 * the chart with the state's renderer, and clearChart configures it with null. The remaining
 * getters supply the icon, title, info text and layout resources.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.ui.charts.LLLineChartView;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Period;
import io.reactivex.Observable;

public class DailyPatternsFragment extends BaseChartFragment {

    public LLLineChartView glucoseChart;


    @Override
    public void bind(ComponentHolder componentHolder)  {
        // Fields set here are read by loadChartState, so bind has to run before any chart loads.
        AppComponent appComponent = ((AppComponent) componentHolder);
        presenter = appComponent.preferenceProvider.get();
        formatter = appComponent.formatterProvider.get();
        sync = appComponent.syncProvider.get();
        GlucoseFormat report = appComponent.reportProvider.get();
        uploadRequest = appComponent.uploadRequestProvider.get();
        jobSession = appComponent.jobSessionProvider.get();
    }


    @Override
    public Observable<ChartState> loadChartState(ChartRequest chartRequest)  {
        // The input takes the request's end date and its period length in days, then the stored
        // max and min preferences unboxed from Float, so those preferences must hold Float values.
        ChartInput chartInput = new ChartInput(
                chartRequest.getEndDate(),
                chartRequest.period.getDays(),
                ((Float) ((StoredPreference) formatter.maxValueProvider).get()).floatValue(),
                ((Float) ((StoredPreference) formatter.minValueProvider).get()).floatValue(),
                formatter.getProvider(),
                sync);
        PagePresenter chartModel = AgpProfiles.Calculator.calculate(chartInput);
        Context context = getContext();
        // The state is built synchronously and wrapped in a single-item Observable.
        return Observable.just(ReportChartFactory.ChartCreator.create(context, chartModel));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.glucoseChart = (LLLineChartView) view.findViewById(R.id.glucose_line_chart);
        return view;
    }

    @Override
    public Observable<ChartRequest> chartRequests() {

        Observable<Period> periodStream = sensorPeriod.hide();

        return periodStream.map(period -> {
            // Every emitted period becomes a request that ends at the current time and draws on
            // the local data source.
            return new ChartRequest(null, new DateTime(new Date()), period, 1, DataSource.LOCAL);
        });
    }

    @Override
    public void showChart(ChartState chartState) {
        ChartRenderer chartRenderer = (ChartRenderer)chartState.getViewModel();
        ChartHelper.Configurator.configureChart(getContext(),
                this.glucoseChart, chartRenderer);
    }

    @Override
    public void clearChart() {
        ChartHelper.Configurator.configureChart(getContext(), this.glucoseChart, null);
    }


    @Override
    public int getIcon() {
        return R.drawable.ic_dailypatterns;
    }

    @Override
    public int getInfoMessage() {
        return R.string.daily_patterns_info_msg;
    }

    @Override
    public int getInfoTitle() {
        return R.string.daily_patterns_info_title;
    }

    @Override
    public int getTitle() {
        return R.string.daily_patterns;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stats_glucose_chart;
    }

}
