/*
 * Shows the logbook's one-day glucose chart and keeps a chosen note and real-time reading
 * highlighted on it. The owning screen writes the public note and realTimeReading fields. Each
 * chart update runs the base update and then applies both highlights again, so the selection stays
 * after a reload. Each date emitted by currentDate becomes a local chart request for that day.
 */
package com.torvodor.app.ui.logbook;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.database.NoteEntity;

import org.joda.time.DateTime;

import unnamed.AppComponent;
import unnamed.AppDatabase;
import unnamed.Logger;
import unnamed.ChartModel;
import unnamed.ChartRequest;
import unnamed.ComponentHolder;
import unnamed.DataSource;
import unnamed.GlucoseChartFragment;
import unnamed.GraphMode;
import io.reactivex.Observable;
import unnamed.GlucoseReading2;
import unnamed.Marker2;

public class LogbookChartFragment extends GlucoseChartFragment {

    /**
     * Set directly by LogbookDetailActivity and read on every chart update; either field may be
     * null.
     */
    public GlucoseReading2<DateTime> realTimeReading;
    public NoteEntity note;

    @Override
    public GraphMode createParams() {
        return GraphMode.LOGBOOK;
    }

    /**
     * Highlights the selected note and real-time reading on the chart.
     */
    public void updateHighlights() {
        // Without a chart view nothing is highlighted yet; the highlights are applied again on
        // each later updateChart.
        if (chartView != null) {
            chartView.highlightNote(note, true);
            chartView.highlightRealTimeReading(realTimeReading);

            // A null highlight is only logged as a warning and nothing else changes.
            if (chartView.getHighlighted() == null) {
                Logger.tree.w("updateHighlights: setting up Highlights - Failed");
            }
        }
    }

    @Override
    public void bind(ComponentHolder holder) {
        // Casting means a holder that is not an AppComponent throws ClassCastException here.
        AppComponent appComponent = (AppComponent)holder;
        dataStore = appComponent.preferenceProvider.get();
        modelOptions = appComponent.formatterProvider.get();
        statsBar = appComponent.reportProvider.get();
        Marker2 userSession = appComponent.userSessionProvider.get();
        AppDatabase appDatabase = appComponent.appDatabaseProvider.get();
        filterOptions = appComponent.syncProvider.get();
        presenter = appComponent.uploadHelperProvider.get();
    }

    @Override
    public void updateChart(final ChartModel chartData) {
        // The highlights go on only after the base update has taken the new data.
        super.updateChart(chartData);
        updateHighlights();
    }

    @Override
    public Observable<ChartRequest> createDataSource() {
        // For example, an emitted 14:30 on some day gives both a start and an end at that day's
        // midnight, with ONE_DAY and 7 passed on unchanged and data taken from the local source.
        return currentDate.map(dateTime -> {

                Logger.tree.i("\n\n--------  Logbook date");
                return new ChartRequest(dateTime.toLocalDate().toDateTimeAtStartOfDay(),
                        dateTime.toLocalDate().toDateTimeAtStartOfDay(),
                        ONE_DAY, 7, DataSource.LOCAL);
        });
    }

    @Override public int getIcon() {
        return R.drawable.ic_logbook;
    }

    @Override public int getHelpTitleRes() {
        return R.string.logbookDetail;
    }

    @Override public int getReportNameRes() {
        return R.string.logbookDetail;
    }

    @Override public int getLayoutRes() {
        return R.layout.logbook_detail_chart;
    }
}
