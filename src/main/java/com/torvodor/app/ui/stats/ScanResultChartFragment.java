/*
 * Draws glucose results in RESULTS mode over a fixed eight-hour window that ends at the current
 * time. createDataSource emits a single ChartRequest, and loadResults maps it through loadModel on
 * an IO thread, delivering the model on the main thread. updateChart adds a highlight of the
 * model's real-time reading on top of the base chart update, and bind fills the base-class
 * dependencies from the AppComponent.
 */
package com.torvodor.app.ui.stats;

import com.freestylelibre2.app.ca.R;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Period;

import unnamed.AppComponent;
import unnamed.AppDatabase;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ChartModel;
import unnamed.ChartRequest;
import unnamed.ComponentHolder;
import unnamed.DataSource;
import unnamed.GlucoseChartFragment;
import unnamed.GraphMode;
import unnamed.Marker2;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class ScanResultChartFragment extends GlucoseChartFragment {

    @Override
    public GraphMode createParams() {
        return GraphMode.RESULTS;
    }

    /**
     * One request gives one emission, so each subscription produces a single ChartModel.
     */
    public Observable<ChartModel> loadResults() {
        return createDataSource()
                .map(this::loadModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void bind(ComponentHolder holder) {
        AppComponent component = (AppComponent) holder;
        dataStore = component.preferenceProvider.get();
        modelOptions = component.formatterProvider.get();
        statsBar = component.reportProvider.get();
        Marker2 userSession = component.uploadRequestProvider.get();
        AppDatabase navigation = component.jobSessionProvider.get();
        filterOptions = component.syncProvider.get();
        presenter = component.uploadHelperProvider.get();
    }

    @Override
    public void updateChart(ChartModel model) {
        super.updateChart(model);
        // chartView can be null when no view exists, so the highlight is skipped rather than
        // throwing.
        if (chartView != null) {
            chartView.highlightRealTimeReading(model.realTimeReading);
        }
    }

    @Override
    public Observable<ChartRequest> createDataSource() {
        // Window length; the request ends at the current time, so the chart covers the last eight
        // hours, for example from 02:00 to 10:00 when loaded at 10:00.
        Period duration = Period.hours(8);
        // The end time is fixed when createDataSource runs, and Observable.just stores it eagerly,
        // so re-subscribing to the same observable reuses that moment.
        ChartRequest initial = new ChartRequest(null, new DateTime(new Date()), duration, 2, DataSource.UTC_AS_LOCAL);
        return Observable.just(initial);
    }

    @Override
    public int getReportNameRes() {
        return 0;
    }

    @Override
    public int getIcon() {
        return 0;
    }

    @Override
    public int getHelpTitleRes() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        // The only resource this fragment supplies; the report name, icon and help title getters
        // all return 0.
        return R.layout.scan_result_chart;
    }
}
