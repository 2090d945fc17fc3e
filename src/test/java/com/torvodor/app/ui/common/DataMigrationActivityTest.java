/*
 * Runs the first-start data migration under Robolectric. Before each test, the servers start, the
 * app's preferences are pointed at them, and a migration service object is bound to the component
 * name the activity binds to. The first test writes a note and a sensor into database files that
 * the service hands over. It then follows the launcher through the migration step and checks that
 * the logbook and the app's sensor database show them. The second test hands over a file that does
 * not exist and checks that the error dialog appears and that its OK button finishes the step.
 */
package com.torvodor.app.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvodor.app.AppRun;
import com.torvodor.app.R;
import com.torvodor.app.core.App;
import com.torvodor.app.database.AppDatabaseImpl;
import com.torvodor.app.database.NoteEntity;
import com.torvodor.app.ui.SplashActivity;
import com.torvodor.app.ui.logbook.LogbookListActivity;
import com.torvodor.app.ui.stats.ReportShareTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.TimeZone;

import standin.AppSession;
import standin.LegacyMigrationService;
import standin.StandInServers;
import unnamed.AppComponent;
import unnamed.SasDatabase;
import unnamed.SensorRepository;
import unnamed.ViewIds;

/**
 * The first start of a fresh install offers the data migration: the earlier app's migration service
 * (its stand-in) hands over that app's databases, which this app then reads; a service that fails
 * shows the error, whose OK closes the step.
 */
@RunWith(RobolectricTestRunner.class)
public class DataMigrationActivityTest {
    /**
     * Started in installEarlierApp and closed in stopServers, so each test gets its own servers.
     */
    private StandInServers servers;
    private Application app;
    /**
     * Tests fill its databases map before the activity starts; the keys are the file names the
     * activity asks for, and the values are the files handed over.
     */
    private LegacyMigrationService earlierApp;

    @Before
    public void installEarlierApp() throws Exception {
        servers = StandInServers.start();
        // Points the app's preferences at these servers, so the configuration download reached
        // after the migration goes to them.
        servers.pointApp(App.prefs);
        app = RuntimeEnvironment.getApplication();
        earlierApp = Robolectric.setupService(LegacyMigrationService.class);
        // Robolectric returns this binder for any bindService call to that component, so the
        // activity talks to this in-process service object.
        shadowOf(app).setComponentNameAndServiceForBindService(DataMigrationActivity.LEGACY_MIGRATION_SERVICE,
                earlierApp.onBind(null));
    }

    @After
    public void stopServers() {
        servers.close();
    }

    @Test
    public void firstStartBringsOverTheEarlierAppsNoteAndSensor() throws Exception {
        // The earlier app's databases, written by this app's own code: a note, and a sensor.
        File earlier = new File(app.getCacheDir(), "earlier");
        // The directory must exist before the databases below create their files in it.
        earlier.mkdirs();
        File notes = new File(earlier, DataMigrationActivity.DATABASE_FILE_NAME);
        // Written with the app's own database class and time source, but at a path under the cache
        // directory rather than the app's files.
        AppDatabaseImpl written = new AppDatabaseImpl(((AppComponent) App.appComponent).provideTimeSourceProvider.get(),
                notes.getAbsolutePath(), app);
        NoteEntity note = new NoteEntity();
        note.timestampUTC = System.currentTimeMillis();
        note.timeZoneLocal = TimeZone.getDefault().getID();
        note.comment = "Written before the update";
        written.createOrUpdateNote(null, note);
        // Closed before the handover, so this writer no longer holds the file open while the
        // migration reads it.
        written.databaseHelper.close();
        File sensors = new File(earlier, SensorRepository.DATABASE_NAME);
        SasDatabase writtenSensors = new SasDatabase(app, sensors.getAbsolutePath());
        // 3600_000L ms is one hour, so the sensor's span starts an hour before the note's
        // timestamp and ends at it.
        ReportShareTest.selectedSensor(writtenSensors, "0M0000EARLY", note.timestampUTC - 3600_000L, note.timestampUTC, 4);
        writtenSensors.close();
        earlierApp.databases.put(DataMigrationActivity.DATABASE_FILE_NAME, notes);
        earlierApp.databases.put(SensorRepository.DATABASE_NAME, sensors);

        // Launcher, the migration step, and once it is done the routing on to the configuration download.
        Activity step = AppRun.started(AppRun.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class)));
        assertEquals(DataMigrationActivity.class, step.getClass());
        // The migration runs asynchronously, so the test waits until the step finishes itself.
        AppRun.await(step::isFinishing);
        Activity splash = AppRun.started(step);
        assertEquals(SplashActivity.class, splash.getClass());
        // After the step, the splash goes on to the configuration download rather than back into
        // the migration.
        assertEquals(AppConfigurationDownloadActivity.class, AppRun.started(splash).getClass());

        LogbookListActivity logbook = Robolectric.buildActivity(LogbookListActivity.class,
                LogbookListActivity.createListIntent(app)).setup().visible().get();
        ListView list = logbook.findViewById(R.id.logbook_list);
        // The list fills from an asynchronous load, so its first row is read only once one exists.
        AppSession.waitFor(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        String shown = ((TextView) row.findViewById(R.id.logbook_item_note)).getText().toString();
        assertTrue(shown, shown.contains("Written before the update"));
        // The cast to SensorRepository.Impl reaches the SasDatabase behind the app's sensor
        // repository, which the migrated sensor should now be in.
        SasDatabase sas = ((SensorRepository.Impl) ((AppComponent) App.appComponent).dataSourceProvider.get()).sasDatabase;
        assertNotNull(sas.findSensor("0M0000EARLY"));
    }

    @Test
    public void serviceThatFailsShowsTheErrorAndItsOkClosesTheStep() throws Exception {
        // No file exists at this path, so the service has nothing to hand over for the notes
        // database.
        earlierApp.databases.put(DataMigrationActivity.DATABASE_FILE_NAME, new File(app.getCacheDir(), "missing.db"));

        // Built directly rather than through the splash, since only the step's own error handling
        // is checked here.
        DataMigrationActivity step = Robolectric.buildActivity(DataMigrationActivity.class).setup().get();
        // Also requiring the message view skips any latest dialog that lacks it.
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(ViewIds.ll_alertDialog_message) != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(ViewIds.ll_alertDialog_message);
        assertEquals(app.getString(R.string.errorMsgUnexpected), message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.ll_alertDialog_accept).performClick();
        // The OK click finishes the activity synchronously, so isFinishing is already true with no
        // waiting.
        assertTrue(step.isFinishing());
    }
}
