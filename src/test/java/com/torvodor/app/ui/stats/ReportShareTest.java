package com.torvodor.app.ui.stats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torvodor.app.R;
import com.renrorix.flashglucose.sensorabstractionservice.Alarm;
import com.renrorix.flashglucose.sensorabstractionservice.TrendArrow;
import com.renrorix.flashglucose.sensorabstractionservice.database.HistoricReadingEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.RealTimeReadingEntity;
import com.torvodor.app.database.AppDatabaseImpl;
import com.torvodor.app.database.NoteEntity;
import com.torvodor.app.database.TorvoDorReportsFileProvider;
import com.torvodor.app.ui.logbook.LogbookDetailActivity;
import com.torvodor.app.ui.reminders.ReminderTimerFlowTest;
import com.renrorix.flashglucose.sensorabstractionservice.database.SensorEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.SensorSelectionRangeEntity;
import com.torvodor.app.core.App;
import com.torvodor.app.ui.charts.LLLineChartView;
import com.torvodor.app.ui.widget.LoadingLayout;
import com.torvodor.app.ui.widget.mpchart.TimeInTargetChart;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import standin.AppSession;
import unnamed.AgpProfiles;
import unnamed.AppComponent;
import unnamed.AverageGlucoseElementModel;
import unnamed.CandleDataSet;
import unnamed.ChartInput;
import unnamed.ChartRequest;
import unnamed.ChartDataSet;
import unnamed.ChartColors;
import unnamed.ChartData;
import unnamed.Entry;
import unnamed.BaseChartFragment;
import unnamed.GlucoseChartFragment;
import unnamed.ReportFragment;
import unnamed.GlucoseColumnChartFragment;
import unnamed.DualValueList;
import unnamed.GlucoseLevel;
import unnamed.GlucoseUnit;
import unnamed.GraphElementModel;
import unnamed.HistoryRepository;
import unnamed.LimitLine;
import unnamed.NoteBalloonModel;
import unnamed.PagePresenter;
import unnamed.ProviderHolder2;
import unnamed.SasDatabase;
import unnamed.SensorRepository;

/**
 * On two weeks of stored sensor readings every report tab shows its figures instead of the empty
 * state, and sharing a report writes a PNG the app's file provider serves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportShareTest {

    /** The reports load on the io scheduler; run that work in place so each load ends before the checks. */
    @Before
    public void loadInPlace() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void twoWeeksOfReadingsFillEveryTabAndShareYieldsPng() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A device starts the file provider with an info that holds no meta-data; it still finds its paths.
        ProviderInfo info = new ProviderInfo(app.getPackageManager().resolveContentProvider(app.getPackageName() + ".fileprovider", 0));
        info.metaData = null;
        TorvoDorReportsFileProvider provider = new TorvoDorReportsFileProvider();
        provider.attachInfo(app, info);
        storeTwoWeeksOfReadings();
        int[] reports = {R.id.navigation_item_daily_patterns, R.id.navigation_item_low_glucose,
                R.id.navigation_item_average_glucose, R.id.navigation_item_daily_graph,
                R.id.navigation_item_estimated_a1c, R.id.navigation_item_sensor_usage, R.id.navigation_item_time_in_target};
        StatsActivity stats = null;
        View page = null;
        for (int report : reports) {
            ActivityController<StatsActivity> shown = Robolectric.buildActivity(StatsActivity.class, StatsActivity.createIntent(app, report)).setup();
            stats = shown.get();
            page = loadedPage(stats);
            if (report == R.id.navigation_item_daily_graph) {
                // The day before: a whole day of readings at whatever hour the test runs. The header names that one day.
                page.findViewById(R.id.back_button).performClick();
                page = loadedPage(stats);
                String dayBefore = new SimpleDateFormat(app.getString(R.string.reportHeaderFullDateFormat)).format(new DateTime().minusDays(1).toDate());
                assertEquals(dayBefore, ((TextView) page.findViewById(R.id.date_header)).getText().toString());
                // Turned, the page stays on that day.
                stats = shown.recreate().get();
                page = loadedPage(stats);
                assertEquals(dayBefore, ((TextView) page.findViewById(R.id.date_header)).getText().toString());
            }
            String name = app.getResources().getResourceEntryName(report);
            assertEquals(name, LoadingLayout.State.NORMAL, ((LoadingLayout) page.findViewById(R.id.chartLoadingView)).state);
            View empty = page.findViewById(R.id.not_enough_data);
            assertFalse(name, empty != null && empty.isShown());
            if (report == R.id.navigation_item_low_glucose || report == R.id.navigation_item_sensor_usage
                    || report == R.id.navigation_item_daily_graph) {
                // A page on the chart-state base, the sensor usage figures and the daily graph share a picture of
                // themselves too.
                page.findViewById(R.id.share).performClick();
                Intent chooser = shadowOf(stats).getNextStartedActivity();
                while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
                    chooser = shadowOf(stats).getNextStartedActivity();
                }
                assertNotNull(chooser);
                assertEquals("image/png", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
            }
        }

        // Its header over two weeks within one month puts the year with the start date, as across months.
        assertEquals("Dec 3, 2026 - 17", page(stats, ReportFragment.class).formatDateRange(
                new ChartRequest(null, new DateTime(2026, 12, 17, 10, 0), Period.days(14), 1, null)));

        // Time in Target draws each range in its own colour (its labels in the text colour).
        TimeInTargetChart bars = page.findViewById(R.id.time_in_target);
        List<Integer> colors = ((CandleDataSet) bars.getBarData().getDataSetByIndex(0)).colors;
        assertTrue(colors.toString(), colors.size() > 1 && ChartColors.getRangeColors(app).containsAll(colors));
        assertEquals(colors.toString(), colors.size(), new java.util.HashSet<>(colors).size());
        // Its bars, labelled in percent, are the ranges' shares of the readings.
        ChartDataSet shares = (ChartDataSet) bars.getBarData().getDataSetByIndex(0);
        float percent = 0;
        for (int i = 0; i < shares.getEntryCount(); i++) {
            percent += shares.getEntryForIndex(i).getY();
        }
        assertEquals(100, percent, 1.5);

        // Share the last one, Time in Target.
        page.findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(stats).getNextStartedActivity();
        while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(stats).getNextStartedActivity();
        }
        assertNotNull(chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The provider serves the one file share wrote (under the report's plain name), and it is a PNG.
        String name;
        long size;
        try (Cursor cursor = app.getContentResolver().query(png, null, null, null, null)) {
            cursor.moveToFirst();
            name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        File[] files = new File(app.getCacheDir(), "reports").listFiles();
        assertEquals(1, files.length);
        File written = files[0];
        assertTrue(name, name.endsWith(".png") && written.getName().startsWith(name.substring(0, name.length() - 4)));
        assertEquals(written.length(), size);
        assertEquals(written.getCanonicalFile(), provider.strategy.getFileForUri(png));
        try (InputStream in = new FileInputStream(written)) {
            byte[] magic = new byte[4];
            assertEquals(4, in.read(magic));
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, magic);
        }
    }

    @Test
    public void dailyGraphLoadsAgainOnRetryAfterAFailedLoad() throws Exception {
        storeTwoWeeksOfReadings();
        StatsActivity stats = Robolectric.buildActivity(StatsActivity.class,
                StatsActivity.createIntent(RuntimeEnvironment.getApplication(), R.id.navigation_item_daily_graph)).setup().get();
        View page = loadedPage(stats);
        LoadingLayout loading = page.findViewById(R.id.chartLoadingView);
        // One load fails (its model options are missing while it runs) and shows the error state.
        GlucoseChartFragment graph = page(stats, GlucoseChartFragment.class);
        ProviderHolder2 options = graph.modelOptions;
        graph.modelOptions = null;
        page.findViewById(R.id.back_button).performClick();
        loadedPage(stats);
        assertEquals(LoadingLayout.State.ERROR, loading.state);
        graph.modelOptions = options;
        // The error view's retry loads the day again.
        loading.errorView.performClick();
        loadedPage(stats);
        assertEquals(LoadingLayout.State.NORMAL, loading.state);
    }

    /** West of UTC, Daily Patterns counts the day whose readings were taken in the last hours. */
    @Test
    public void dailyPatternsCountsTheLastHoursWestOfUtc() throws Exception {
        TimeZone phone = TimeZone.getDefault();
        ReminderTimerFlowTest.useTimeZone("America/Toronto");
        try {
            HistoryRepository store = (HistoryRepository) ((AppComponent) App.appComponent).syncProvider.get();
            SasDatabase sas = ((SensorRepository.Impl) store.dataAccess).sasDatabase;
            long now = System.currentTimeMillis();
            TimeZone zone = TimeZone.getDefault();
            SensorEntity sensor = selectedSensor(sas, "0M0000TEST1", now - 3 * 3600_000L, now, 9);
            for (int i = 0; i < 9; i++) {
                long t = now - 3 * 3600_000L + i * 15 * 60_000L;
                sas.historicReadingDao.create(new HistoricReadingEntity(sensor, i, t, t + zone.getOffset(t), zone, 120));
            }
            PagePresenter patterns = AgpProfiles.Calculator.calculate(new ChartInput(new DateTime(), 14, 180, 70,
                    GlucoseUnit.MG_PER_DECILITER, store));
            // One day, or two when the readings (3 to 1 hours ago) straddle the phone's midnight.
            int days = new DateTime(now - 3 * 3600_000L).toLocalDate().equals(new DateTime(now - 3600_000L).toLocalDate()) ? 1 : 2;
            assertEquals(days, patterns.getPageModel().getDaysWithData());
        } finally {
            ReminderTimerFlowTest.useTimeZone(phone.getID());
        }
    }

    /**
     * Average glucose labels a time of day with its average, and leaves a time without readings blank; an
     * average above 240 mg/dL, where Time in Target's "very high" range begins, takes the very-high level.
     * The page says in red that a few days of the 14 have data.
     */
    @Test
    public void averageGlucoseLeavesTimesWithoutReadingsUnlabelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SasDatabase sas = ((SensorRepository.Impl) ((AppComponent) App.appComponent).dataSourceProvider.get()).sasDatabase;
        long now = System.currentTimeMillis();
        TimeZone utc = TimeZone.getTimeZone("UTC");
        SensorEntity sensor = selectedSensor(sas, "0M0000TEST2", now - 6L * 24 * 3600 * 1000, now, 5);
        for (int day = 1; day <= 5; day++) {
            long t = now - day * 24L * 3600 * 1000;
            sas.historicReadingDao.create(new HistoricReadingEntity(sensor, day, t, t, utc, 245));
            // Above the target range, not very high, twelve hours on.
            sas.historicReadingDao.create(new HistoricReadingEntity(sensor, 10 + day, t + 12 * 3600_000L, t + 12 * 3600_000L, utc, 200));
        }
        StatsActivity stats = Robolectric.buildActivity(StatsActivity.class,
                StatsActivity.createIntent(app, R.id.navigation_item_average_glucose)).setup().get();
        TextView days = loadedPage(stats).findViewById(R.id.days_of_data);
        assertTrue(days.getText().toString(), days.isShown() && days.getText().toString().endsWith(" of 14 days of data"));
        assertEquals(app.getColor(R.color.red_dark), days.getCurrentTextColor());
        GlucoseColumnChartFragment page = page(stats, GlucoseColumnChartFragment.class);
        StringBuilder labels = new StringBuilder();
        for (ChartData set : page.barChart.getBarData().dataSets) {
            ChartDataSet bars = (ChartDataSet) set;
            Entry bar = bars.getEntryForIndex(0);
            labels.append('[').append(bars.getValueFormatter().getFormattedValue(bar.getY(), bar, 0, null)).append(']');
            if (bar.getY() > 0) {
                // Very high bars in the very-high colour, those above the target in the warning colour.
                boolean veryHigh = bar.getY() == 245;
                assertEquals(veryHigh ? GlucoseLevel.VERY_HIGH : GlucoseLevel.HIGH, ((AverageGlucoseElementModel) bar.getData()).getHighlightColor());
                assertEquals(app.getColor(veryHigh ? R.color.theme_glucose_high : R.color.theme_glucose_warn), bars.getColor(0));
            }
        }
        String shown = labels.toString();
        assertTrue(shown, shown.contains("[245]") && shown.contains("[200]") && shown.contains("[]") && !shown.contains("[0]"));
    }

    /**
     * In mmol/L (the target range held in it, as setup stores it) the average glucose report gives the
     * readings' average (140 mg/dL) converted once, the estimated A1c comes from that average in mg/dL,
     * time in target names the range as set, and the low glucose report counts the events it counts in
     * mg/dL.
     */
    @Test
    public void reportsInMmolPerLitreShowValuesConvertedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        storeTwoWeeksOfReadings();
        String lowEvents = lowGlucoseEvents(app);
        AppSession.useMillimolesPerLitre();
        StatsActivity stats = Robolectric.buildActivity(StatsActivity.class,
                StatsActivity.createIntent(app, R.id.navigation_item_average_glucose)).setup().get();
        TextView average = loadedPage(stats).findViewById(R.id.extra_info_text);
        assertEquals(app.getString(R.string.average) + ": 7.8 " + app.getString(R.string.mmol), average.getText().toString());
        // The estimated A1c is worked out from the readings in mg/dL: (140 + 46.7) / 28.7 = 6.5 %.
        stats = Robolectric.buildActivity(StatsActivity.class,
                StatsActivity.createIntent(app, R.id.navigation_item_estimated_a1c)).setup().get();
        assertEquals("6.5", ((TextView) loadedPage(stats).findViewById(R.id.a1c_percent)).getText().toString());

        stats = Robolectric.buildActivity(StatsActivity.class,
                StatsActivity.createIntent(app, R.id.navigation_item_time_in_target)).setup().get();
        TextView range = loadedPage(stats).findViewById(R.id.chart_summary);
        assertEquals(app.getString(R.string.timeInTargetGlucoseRangeLabel, app.getString(R.string.glucoseRangeFormat,
                "3.9", "10.0", app.getString(R.string.mmol))), range.getText().toString());

        // The daily graph's target band lies where its readings (in mg/dL) meet the range: 70 to 180. It is
        // read on the day before, a whole day of readings at whatever hour the test runs.
        stats = Robolectric.buildActivity(StatsActivity.class,
                StatsActivity.createIntent(app, R.id.navigation_item_daily_graph)).setup().get();
        loadedPage(stats).findViewById(R.id.back_button).performClick();
        LLLineChartView graph = loadedPage(stats).findViewById(R.id.glucose_line_chart);
        DualValueList band = null;
        for (Object set : graph.getLineData().dataSets) {
            if (set instanceof DualValueList) {
                band = (DualValueList) set;
            }
        }
        float one = band.getEntryForIndex(0).getY();
        float other = band.getValueAt(0).getY();
        assertEquals(70, Math.min(one, other), 0.5);
        assertEquals(180, Math.max(one, other), 0.5);

        // So do the daily patterns' target lines.
        stats = Robolectric.buildActivity(StatsActivity.class,
                StatsActivity.createIntent(app, R.id.navigation_item_daily_patterns)).setup().get();
        graph = loadedPage(stats).findViewById(R.id.glucose_line_chart);
        List<LimitLine> lines = graph.getAxisLeft().limitLines;
        assertEquals(180, lines.get(lines.size() - 2).limit, 0.5);
        assertEquals(70, lines.get(lines.size() - 1).limit, 0.5);

        // A logbook note's graph, which draws every scan, places a scan in the range as in target.
        SasDatabase sas = ((SensorRepository.Impl) ((AppComponent) App.appComponent).dataSourceProvider.get()).sasDatabase;
        NoteEntity note = new NoteEntity();
        note.timeZoneLocal = TimeZone.getDefault().getID(); // written where the readings were
        for (RealTimeReadingEntity scan : sas.realTimeReadingDao.queryForAll()) {
            note.timestampUTC = Math.abs(scan.glucoseValue - 140) < 1 ? scan.timestampUTC : note.timestampUTC;
        }
        graph = loadedPage(Robolectric.buildActivity(LogbookDetailActivity.class,
                LogbookDetailActivity.newIntent(app, note)).setup().get()).findViewById(R.id.glucose_line_chart);
        int scansInTarget = 0;
        for (Object set : graph.getLineData().dataSets) {
            for (int i = 0; i < ((ChartDataSet) set).getEntryCount(); i++) {
                Object point = ((ChartDataSet) set).getEntryForIndex(i).getData();
                if (point instanceof GraphElementModel && ((GraphElementModel) point).getHighlightColor() != GlucoseLevel.NONE
                        && ((GraphElementModel) point).getY() > 75 && ((GraphElementModel) point).getY() < 175) {
                    assertEquals(GlucoseLevel.NORMAL, ((GraphElementModel) point).getHighlightColor());
                    scansInTarget++;
                }
            }
        }
        assertNotEquals(0, scansInTarget);

        assertNotEquals(app.getString(R.string.total_events, 0), lowEvents);
        assertEquals(lowEvents, lowGlucoseEvents(app));
    }

    /** On a phone that writes Arabic digits, the average glucose page writes its average (140 mg/dL) in them, as its bars. */
    @Test
    @Config(qualifiers = "ar-rEG")
    public void averageGlucoseWritesItsAverageInThePhonesDigits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        storeTwoWeeksOfReadings();
        StatsActivity stats = Robolectric.buildActivity(StatsActivity.class,
                StatsActivity.createIntent(app, R.id.navigation_item_average_glucose)).setup().get();
        TextView average = loadedPage(stats).findViewById(R.id.extra_info_text);
        assertEquals(app.getString(R.string.average) + ": \u0661\u0664\u0660 " + app.getString(R.string.mgdl), average.getText().toString());
    }

    /**
     * On a day with a westward time-zone change the logbook's graph groups notes by the local times it
     * draws them at: 11:00 on its own, then 13:00 and 13:20 in one balloon, left to right.
     */
    @Test
    public void logbookGraphGroupsNotesByTheirLocalTimesAcrossATimeZoneChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDatabaseImpl database = (AppDatabaseImpl) ((AppComponent) App.appComponent).databaseProvider.get();
        NoteEntity shown = null;
        // 13:00 in New York, then 11:00 and 13:20 in Los Angeles: 17:00, 18:00 and 20:20 UTC.
        for (DateTime time : new DateTime[] {new DateTime(2024, 6, 10, 13, 0, DateTimeZone.forID("America/New_York")),
                new DateTime(2024, 6, 10, 11, 0, DateTimeZone.forID("America/Los_Angeles")),
                new DateTime(2024, 6, 10, 13, 20, DateTimeZone.forID("America/Los_Angeles"))}) {
            shown = new NoteEntity();
            shown.timestampUTC = time.getMillis();
            shown.timeZoneLocal = time.getZone().getID();
            shown.comment = "Note";
            database.noteDao.create(shown);
        }
        LLLineChartView graph = loadedPage(Robolectric.buildActivity(LogbookDetailActivity.class,
                LogbookDetailActivity.newIntent(app, shown)).setup().get()).findViewById(R.id.glucose_line_chart);
        StringBuilder balloons = new StringBuilder();
        for (Object set : graph.getLineData().dataSets) {
            for (int i = 0; i < ((ChartDataSet) set).getEntryCount(); i++) {
                Object point = ((ChartDataSet) set).getEntryForIndex(i).getData();
                if (point instanceof NoteBalloonModel) {
                    balloons.append(new DateTime((long) ((NoteBalloonModel) point).timestamp, DateTimeZone.UTC).toLocalTime())
                            .append(" x").append(((NoteBalloonModel) point).notes.size()).append(' ');
                }
            }
        }
        assertEquals("11:00:00.000 x1 13:10:00.000 x2 ", balloons.toString());
    }

    public static String lowGlucoseEvents(Application app) throws InterruptedException {
        StatsActivity stats = Robolectric.buildActivity(StatsActivity.class,
                StatsActivity.createIntent(app, R.id.navigation_item_low_glucose)).setup().get();
        return ((TextView) loadedPage(stats).findViewById(R.id.extra_info_text)).getText().toString();
    }

    /** One sensor, selected for its whole wear, with a reading every 15 minutes for 15 days and a scan every 8 hours. */
    private static void storeTwoWeeksOfReadings() throws Exception {
        SasDatabase sas = ((SensorRepository.Impl) ((AppComponent) App.appComponent).dataSourceProvider.get()).sasDatabase;
        long now = System.currentTimeMillis();
        long start = now - 15L * 24 * 3600 * 1000;
        TimeZone phone = TimeZone.getDefault(); // read where the phone is, whose clock the reports use
        int samples = 15 * 24 * 4;
        SensorEntity sensor = selectedSensor(sas, "0M0000TEST1", start, now, samples);
        for (int i = 0; i < samples; i++) {
            long t = start + i * 15L * 60 * 1000;
            double value = 140 + 80 * Math.sin(i * Math.PI / 48);
            sas.historicReadingDao.create(new HistoricReadingEntity(sensor, i, t, t + phone.getOffset(t), phone, value));
            if (i % 32 == 0) {
                sas.realTimeReadingDao.create(new RealTimeReadingEntity(sensor, t, t + phone.getOffset(t), phone, value, 0, TrendArrow.STABLE, Alarm.NOT_DETERMINED, true));
            }
        }
    }

    /** A sensor of the app's user started at {@code start} (UTC), selected from then until an hour after {@code now}. */
    public static SensorEntity selectedSensor(SasDatabase sas, String serial, long start, long now, int samples) throws Exception {
        SensorEntity sensor = new SensorEntity(sas.findUser(SensorRepository.Impl.USER_NAME), serial, new byte[8], 0, new byte[6], 0,
                start, start, TimeZone.getTimeZone("UTC"), now, now, samples, new byte[0], 60, 14 * 24 * 60, new byte[0], new byte[0]);
        sas.sensorDao.create(sensor);
        sas.selectionRangeDao.create(new SensorSelectionRangeEntity(sensor, start, now + 3600 * 1000));
        return sensor;
    }

    /** The stats screen's last page fragment of the given type. */
    private static <T> T page(FragmentActivity stats, Class<T> type) {
        T page = null;
        for (Fragment fragment : stats.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                page = type.cast(fragment);
            }
        }
        return page;
    }

    public static View loadedPage(FragmentActivity stats) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment fragment : stats.getSupportFragmentManager().getFragments()) {
                View view = fragment.getView();
                // A chart's first request reaches the main thread after its resume (it keeps it as shownRequest
                // with its loading state); until then it shows no load.
                boolean requested = !(fragment instanceof GlucoseChartFragment || fragment instanceof BaseChartFragment)
                        || ((ReportFragment) fragment).shownRequest != null;
                if (fragment.isResumed() && view != null && view.isShown() && requested) {
                    LoadingLayout loading = view.findViewById(R.id.chartLoadingView);
                    if (loading != null && loading.state != LoadingLayout.State.LOADING) {
                        return view;
                    }
                }
            }
        }
        throw new AssertionError("report did not load");
    }
}
