package com.torvodor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.torvodor.app.core.App;

import java.util.List;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppSession;
import standin.StandInServers;
import unnamed.AccountManagerImpl;
import unnamed.AppComponent;

/**
 * A sensor started (its serial waiting in the active-sensor setting, the job scheduled as the scan
 * screen does) reaches the signed-in account on the account stand-in; the waiting value is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveSensorUploadJobTest {
    private StandInServers servers;

    @Before
    public void start() throws Exception {
        servers = StandInServers.start();
        servers.pointApp(App.prefs);
    }

    @After
    public void stop() {
        servers.close();
        // Robolectric keeps the app's statics between tests; a new process starts with no retry pending.
        ActiveSensorUploadJob.Companion.handleAction(ActiveSensorUploadJob.UploadAction.RESET, null);
    }

    @Test
    public void freshStartSendsNothingAndQueuesNoRetry() throws Exception {
        for (WorkInfo info : AppSession.awaitWork("active_sensor_upload_tag")) {
            assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        }
        assertFalse(ActiveSensorUploadJob.Companion.handleAction(ActiveSensorUploadJob.UploadAction.JOB_SCHEDULED, null));
        assertEquals(List.of(), servers.account.requestLog());
    }

    @Test
    public void startedSensorReachesTheAccount() throws Exception {
        AccountManagerImpl account = (AccountManagerImpl) AppSession.signIn("pat@example.org");
        AppSession.completeSetup();
        account.pendingSensorPref.set("0M0000ABCD1");
        ActiveSensorUploadJob.schedule(RuntimeEnvironment.getApplication());
        AppSession.awaitWork("active_sensor_upload_tag");
        // The job hands the request on; the answer clears the waiting value.
        AppSession.waitFor(() -> account.pendingSensorPref.get().isEmpty());

        assertEquals("0M0000ABCD1",
                servers.account.account("pat@example.org").domainData.get("activeSensor").getAsString());
    }

    @Test
    public void refusedSensorStaysWaitingUntilARetryFindsNoUser() throws Exception {
        AccountManagerImpl account = (AccountManagerImpl) AppSession.signIn("pat@example.org");
        AppSession.completeSetup();
        int port = java.net.URI.create(servers.account.url()).getPort();
        servers.account.stop();
        account.pendingSensorPref.set("0M0000ABCD2");
        ActiveSensorUploadJob.schedule(RuntimeEnvironment.getApplication());

        AppSession.waitFor(() -> ActiveSensorUploadJob.Companion.handleAction(
                ActiveSensorUploadJob.UploadAction.JOB_SCHEDULED, null));
        assertEquals("0M0000ABCD2", account.pendingSensorPref.get());
        account.logout();

        // The queued retry comes due (its one-minute delay is real time, so the test runs it now):
        // signed out, it sends nothing, and no retry stays pending to block the next schedule.
        WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        OneTimeWorkRequest due = OneTimeWorkRequest.from(ActiveSensorUploadJob.class);
        work.enqueue(due);
        AppSession.waitFor(() -> work.getWorkInfoById(due.getId()).get().getState() == WorkInfo.State.SUCCEEDED);
        assertFalse(ActiveSensorUploadJob.Companion.handleAction(ActiveSensorUploadJob.UploadAction.JOB_SCHEDULED, null));

        // Another account on this phone wipes the earlier one's sensor: its waiting serial is not sent as the new one's.
        servers.account.start(port);
        account.register("Bob", "Roe", null, null, "Secret123", "bob@example.org", new LocalDate(1981, 1, 2), "CA", false)
                .blockingFirst();
        assertEquals("", account.pendingSensorPref.get());
    }
}
