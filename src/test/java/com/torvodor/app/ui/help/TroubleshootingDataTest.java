package com.torvodor.app.ui.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvodor.app.AppRun;
import com.torvodor.app.R;
import com.torvodor.app.core.App;
import com.torvodor.app.services.EnqueuedWork;
import com.torvodor.app.services.EventLogService;
import com.torvodor.app.services.SendTroubleshootingDataService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.LogUploadServer;
import standin.StandInServers;
import unnamed.AccountEvents;
import unnamed.AppComponent;

/**
 * An error a job logs shows in the event log (opened from the help list); after consent the
 * troubleshooting data is zipped and reaches the log-upload server, and a decline sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TroubleshootingDataTest {
    private StandInServers servers;
    private Application app;

    @Before
    public void start() throws Exception {
        servers = StandInServers.start();
        servers.pointApp(App.prefs);
        app = RuntimeEnvironment.getApplication();
        AppRun.launch();
        // This entry is the one row consentScreenFromEventLog expects, with code 300; running the
        // queued work here means no test sees it still pending.
        EventLogService.logError(app, AccountEvents.EventType.NETWORK_UNREACHABLE.code);
        EnqueuedWork.runAll();
    }

    @After
    public void stop() {
        servers.close();
    }

    /** Opens the event log from the help list and gives its send button's consent screen. */
    private Activity consentScreenFromEventLog() throws Exception {
        HelpActivity help = (HelpActivity) AppRun.open(HelpActivity.createIntent(app));
        EventLogActivity log = (EventLogActivity) HelpManualTest.openItem(help, R.string.helpItemTitleEventLog);
        // Polls until the list is shown, so its adapter is not read before then.
        AppRun.await(() -> log.eventListView.getVisibility() == View.VISIBLE);
        assertEquals(1, log.eventListView.getAdapter().getCount());
        View row = log.eventListView.getAdapter().getView(0, null, log.eventListView);
        assertEquals("300", ((TextView) row.findViewById(R.id.code)).getText().toString());
        log.sendDataButton.performClick();
        // The screen the send button started is handed back to the test that clicks Accept or
        // Decline on it.
        return AppRun.started(log);
    }

    @Test
    public void loggedErrorShowsAndReachesTheLogServerAfterConsent() throws Exception {
        SendTroubleshootingDataOptInActivity consent = (SendTroubleshootingDataOptInActivity) consentScreenFromEventLog();
        consent.accept.performClick();
        // The screen is turned (recreated from its saved state) while the upload runs, then left (its state
        // saved) before the outcome comes; restored later, it shows that outcome and sends nothing again.
        ActivityController<SendTroubleshootingDataActivity> shown = Robolectric.buildActivity(
                SendTroubleshootingDataActivity.class, shadowOf(consent).getNextStartedActivity()).setup().recreate();
        // The state is saved while the screen is stopped and before any queued work has run, so
        // the outcome arrives while no screen is showing.
        Bundle saved = new Bundle();
        shown.pause().stop().saveInstanceState(saved);
        // Exactly one job is queued, the upload that accepting started.
        assertEquals(1, EnqueuedWork.runAll());
        // A non-zero result means the outcome has reached the stopped screen.
        AppRun.await(() -> shown.get().result != 0);
        shown.destroy();
        // A new screen from the same intent and saved bundle stands for the user coming back; the
        // zero-job check that follows shows that restoring it queues no second upload.
        SendTroubleshootingDataActivity send = Robolectric.buildActivity(SendTroubleshootingDataActivity.class,
                shown.get().getIntent()).setup(saved).get();
        assertEquals(0, EnqueuedWork.runAll());
        assertEquals(app.getString(R.string.troubleshootingDataSent), send.status.getText().toString());
        assertEquals(1, servers.logUpload.uploads().size());

        // There is only one upload, so index 0 is it; its entry list and its zip bytes are checked
        // separately.
        LogUploadServer.LogUpload upload = servers.logUpload.uploads().get(0);
        assertTrue(upload.entries.contains("event_log.txt"));
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(upload.zip))) {
            ZipEntry entry;
            // Steps through the zip's entries until event_log.txt, so readAllBytes then reads only
            // that entry's content.
            while (!(entry = zip.getNextEntry()).getName().equals("event_log.txt")) {
                assertTrue(entry != null);
            }
            String log = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
            // Each logged line carries the code and the type name after a comma, e.g. 300 and
            // NETWORK_UNREACHABLE for start()'s error.
            assertTrue(log, log.contains(",300,NETWORK_UNREACHABLE"));
        }
    }

    /** A scan refused for early attenuation, which asks the user to wait, is logged as a wait. */
    @Test
    public void earlyAttenuationIsLoggedAsAWait() throws Exception {
        Thread.sleep(5); // a later millisecond than start()'s entry, so this one is the newest row
        EventLogService.logError(app, AccountEvents.EventType.SAS_SENSOR_EARLY_ATTENUATION.code);
        EnqueuedWork.runAll();
        HelpActivity help = (HelpActivity) AppRun.open(HelpActivity.createIntent(app));
        EventLogActivity log = (EventLogActivity) HelpManualTest.openItem(help, R.string.helpItemTitleEventLog);
        AppRun.await(() -> log.eventListView.getVisibility() == View.VISIBLE);
        // Row 0 is the newest entry, which is why the sleep above keeps this error a millisecond
        // after start()'s entry.
        View row = log.eventListView.getAdapter().getView(0, null, log.eventListView);
        assertEquals(String.valueOf(AccountEvents.EventType.SAS_SENSOR_EARLY_ATTENUATION.code),
                ((TextView) row.findViewById(R.id.code)).getText().toString());
        assertEquals(app.getString(R.string.eventSensorEarlyAttenuation), ((TextView) row.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void failedSendIsLoggedAndSendsNothing() throws Exception {
        // Without the signing key the send cannot complete: two jobs run, nothing reaches the
        // upload server, and the failure is logged as code 100, SYS_UNEXPECTED.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .remove(SendTroubleshootingDataService.SIGNING_KEY_PREF).commit();
        SendTroubleshootingDataService.send(app, null);
        assertEquals(2, EnqueuedWork.runAll());
        assertTrue(servers.logUpload.uploads().isEmpty());
        // The event log is read straight from the job session rather than through the screen.
        String log = SendTroubleshootingDataService.eventLog(((AppComponent) App.appComponent).jobSessionProvider.get());
        assertTrue(log, log.contains(",100,SYS_UNEXPECTED"));
    }

    @Test
    public void declinedSendsNothing() throws Exception {
        SendTroubleshootingDataOptInActivity consent = (SendTroubleshootingDataOptInActivity) consentScreenFromEventLog();
        consent.decline.performClick();
        // Declining only finishes the consent screen: no next screen, no queued work and no
        // upload.
        assertTrue(consent.isFinishing());
        assertNull(shadowOf(consent).getNextStartedActivity());
        assertEquals(0, EnqueuedWork.runAll());
        assertTrue(servers.logUpload.uploads().isEmpty());
    }
}
