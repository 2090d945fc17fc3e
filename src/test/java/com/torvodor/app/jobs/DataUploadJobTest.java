package com.torvodor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.text.TextUtils;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torvodor.app.AppRun;
import com.torvodor.app.R;
import com.torvodor.app.core.App;
import com.torvodor.app.database.AppDatabaseImpl;
import com.torvodor.app.database.ManualBgEntity;
import com.torvodor.app.database.NoteEntity;
import com.torvodor.app.network.NumeraWebApi;
import com.torvodor.app.services.EnqueuedWork;
import com.torvodor.app.services.EventLogService;
import com.torvodor.app.ui.HomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AccountServer;
import standin.AppSession;
import standin.StandInServers;
import unnamed.AccountEvents;
import unnamed.AccountManagerImpl;
import unnamed.AccountModel;
import unnamed.AppComponent;
import unnamed.AppPrefs;
import unnamed.PreferenceWriter;

/**
 * A manual reading saved as the entry screen saves it schedules DataUploadJob; WorkManager runs it
 * and the reading reaches the account stand-in, once, with the target range (held in mmol/L) in mg/dL.
 */
@RunWith(RobolectricTestRunner.class)
public class DataUploadJobTest {
    private StandInServers servers;

    @Before
    public void start() throws Exception {
        servers = StandInServers.start();
        servers.pointApp(App.prefs);
    }

    @After
    public void stop() throws Exception {
        servers.close();
    }

    @Test
    public void savedReadingIsUploadedOnce() throws Exception {
        AppSession.signIn("pat@example.org");
        AppSession.completeSetup();
        AppComponent component = (AppComponent) App.appComponent;
        AppSession.useMillimolesPerLitre();
        AppDatabaseImpl db = (AppDatabaseImpl) component.provideAppDatabaseProvider.get();
        DateTime now = DateTime.now();
        db.saveManualBg(new ManualBgEntity(now.toLocalDateTime(), now, now.getZone(), 123));
        AppSession.awaitWork("data_upload_job_tag");
        assertEquals(List.of(123.0), uploadedBloodGlucose());
        JsonObject misc = servers.account.uploads().get(0).deviceData
                .getAsJsonObject("deviceSettings").getAsJsonObject("miscellaneous");
        assertEquals(70, misc.get("valueGlucoseTargetRangeLowInMgPerDl").getAsInt());
        assertEquals(180, misc.get("valueGlucoseTargetRangeHighInMgPerDl").getAsInt());

        DataUploadJob.Companion.schedule(RuntimeEnvironment.getApplication());
        AppSession.awaitWork("data_upload_job_tag");
        assertEquals(List.of(123.0), uploadedBloodGlucose());
    }

    @Test
    public void refusedUploadKeepsTheMarksAndQueuesOneRetry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.signIn("pat@example.org");
        AppSession.completeSetup();
        AppDatabaseImpl db = (AppDatabaseImpl) ((AppComponent) App.appComponent).provideAppDatabaseProvider.get();
        servers.account.stop();
        DateTime now = DateTime.now();
        db.saveManualBg(new ManualBgEntity(now.toLocalDateTime(), now, now.getZone(), 97));

        // The drawer is told the upload status changed; nothing counts as sent.
        AppSession.waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(intent -> intent.getAction().endsWith(".action.UPLOAD_STATUS_CHANGE")));
        assertEquals(0, db.getUploadDataSent().maxManualBgId);

        // The retry is queued with the job's back-off; a new request meanwhile adds no other run.
        AppSession.waitFor(() -> queuedRuns().size() == 1);
        // The system runs the retry through a declared job service, as it runs every job it holds.
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            assertEquals(Manifest.permission.BIND_JOB_SERVICE, app.getPackageManager().getServiceInfo(job.getService(), 0).permission);
        }
        List<WorkInfo> queued = queuedRuns();
        DataUploadJob.Companion.schedule(app);
        Thread.sleep(500);
        assertEquals(queued, queuedRuns());
    }

    @Test
    public void refusalAfterAnInvalidDeviceAnswerPutsTheCautionOnTheOpenDrawer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.signIn("pat@example.org");
        AppSession.completeSetup();
        HomeActivity home = (HomeActivity) AppRun.open(HomeActivity.createIntent(app));
        assertEquals(R.drawable.ic_share_connected_apps, shareIcon(home));
        // The server's first "invalid device" answer (status 20) only starts the grace period.
        NumeraWebApi.ApiResult<Object> invalidDevice = new NumeraWebApi.ApiResult<>();
        invalidDevice.status = 20;
        AccountManagerImpl accounts = (AccountManagerImpl) ((AppComponent) App.appComponent).flowProvider.get();
        assertThrows(AccountEvents.class, () -> accounts.handleErrorStatus(invalidDevice, null));
        assertEquals(R.drawable.ic_share_connected_apps, shareIcon(home));

        // The next refused upload tells the open drawer, which then shows the caution on its share item.
        servers.account.stop();
        AppDatabaseImpl db = (AppDatabaseImpl) ((AppComponent) App.appComponent).provideAppDatabaseProvider.get();
        DateTime now = DateTime.now();
        db.saveManualBg(new ManualBgEntity(now.toLocalDateTime(), now, now.getZone(), 97));
        AppSession.waitFor(() -> shareIcon(home) == R.drawable.ic_modal_caution);
    }

    /**
     * Ten days after the server's first "invalid device" answer, with no sensor running, the upload's
     * next such answer signs the phone out and opens Home afresh over whatever was showing.
     */
    @Test
    public void invalidDeviceAfterTheGracePeriodSignsOutAndOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.signIn("pat@example.org");
        AppSession.completeSetup();
        shadowOf(app).clearNextStartedActivities();
        // Another phone has taken the account over; the first such answer came eleven days ago.
        servers.account.account("pat@example.org").deviceId = "another-phone";
        App.prefs.edit().putLong("last_newyu_error_stamp", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(11)).apply();
        AppDatabaseImpl db = (AppDatabaseImpl) ((AppComponent) App.appComponent).provideAppDatabaseProvider.get();
        DateTime now = DateTime.now();
        db.saveManualBg(new ManualBgEntity(now.toLocalDateTime(), now, now.getZone(), 97));

        AppSession.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(TextUtils.isEmpty(AppPrefs.getDefaultUserToken(app)));
    }

    private static int shareIcon(HomeActivity home) {
        return shadowOf(home.navigationView.getMenu().findItem(R.id.navigation_item_share).getIcon()).getCreatedFromResId();
    }

    @Test
    public void expiredTokenSignsOutAndSendsNothingUntilSignedInAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.signIn("pat@example.org");
        AppSession.completeSetup();
        PreferenceWriter.setUserToken(app, "expired-token");
        AppDatabaseImpl db = (AppDatabaseImpl) ((AppComponent) App.appComponent).provideAppDatabaseProvider.get();
        DateTime now = DateTime.now();
        db.saveManualBg(new ManualBgEntity(now.toLocalDateTime(), now, now.getZone(), 150));

        // The server's "invalid token" answer ends the session at once.
        AppSession.waitFor(() -> TextUtils.isEmpty(AppPrefs.getDefaultUserToken(app)));
        assertEquals(0, db.getUploadDataSent().maxManualBgId);
        assertEquals(List.of(), uploadedBloodGlucose());

        // The queued retry comes due while signed out (its minute's delay is real time, so the test
        // runs it now) and sends nothing; signed in again, the next reading takes both along.
        WorkManager work = WorkManager.getInstance(app);
        OneTimeWorkRequest due = OneTimeWorkRequest.from(DataUploadJob.class);
        work.enqueue(due);
        AppSession.waitFor(() -> work.getWorkInfoById(due.getId()).get().getState().isFinished());
        AccountModel accounts = ((AppComponent) App.appComponent).flowProvider.get();
        accounts.login("pat@example.org", "Secret123", false, false).blockingFirst();
        db.saveManualBg(new ManualBgEntity(now.toLocalDateTime(), now, now.getZone(), 160));
        AppSession.awaitWork("data_upload_job_tag");
        assertEquals(List.of(150.0, 160.0), uploadedBloodGlucose());
    }

    @Test
    public void editedNoteAndLoggedErrorAreEachSentOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.signIn("pat@example.org");
        AppSession.completeSetup();
        AppDatabaseImpl db = (AppDatabaseImpl) ((AppComponent) App.appComponent).provideAppDatabaseProvider.get();
        NoteEntity note = comment("before");
        db.createOrUpdateNote(null, note);
        EventLogService.logError(app, AccountEvents.EventType.SYS_UNEXPECTED.code);
        EnqueuedWork.runAll();
        DataUploadJob.Companion.schedule(app);
        AppSession.awaitWork("data_upload_job_tag");
        assertEquals(List.of("customnote before", "error"), uploadedGenericEntries());

        // An edit replaces the note: the new one goes out with the old one marked deleted, and only those.
        db.createOrUpdateNote(note, comment("after"));
        DataUploadJob.Companion.schedule(app);
        AppSession.awaitWork("data_upload_job_tag");
        DataUploadJob.Companion.schedule(app);
        AppSession.awaitWork("data_upload_job_tag");
        assertEquals(List.of("customnote before", "error", "customnote after", "customnote before deleted"),
                uploadedGenericEntries());
    }

    @Test
    public void moreThanOneBatchIsSentInTurnEachRecordOnce() throws Exception {
        AppSession.signIn("pat@example.org");
        AppSession.completeSetup();
        AppDatabaseImpl db = (AppDatabaseImpl) ((AppComponent) App.appComponent).provideAppDatabaseProvider.get();
        DateTime now = DateTime.now();
        for (int i = 0; i < 1001; i++) {
            db.manualBgDao.create(new ManualBgEntity(now.toLocalDateTime(), now, now.getZone(), 100));
        }
        db.saveManualBg(new ManualBgEntity(now.toLocalDateTime(), now, now.getZone(), 101));

        // A batch takes at most 1001 readings; the job sends the rest next, then nothing more is pending.
        AppSession.waitFor(() -> uploadedBloodGlucose().size() == 1002);
        assertEquals(2, servers.account.uploads().size());
        assertEquals(List.of(101.0), uploadedBloodGlucose().subList(1001, 1002));
        // The follow-up run ends (its retry state cleared) before the next reading asks for a run.
        AppSession.awaitWork("data_upload_job_tag");
        db.saveManualBg(new ManualBgEntity(now.toLocalDateTime(), now, now.getZone(), 102));
        AppSession.awaitWork("data_upload_job_tag");
        assertEquals(List.of(101.0, 102.0), uploadedBloodGlucose().subList(1001, 1003));
    }

    private static NoteEntity comment(String text) {
        NoteEntity note = new NoteEntity();
        note.timestampUTC = System.currentTimeMillis();
        note.timeZoneLocal = DateTime.now().getZone().getID();
        note.comment = text;
        return note;
    }

    /** Each uploaded generic entry as its type's last name, its text and whether it is deleted. */
    private List<String> uploadedGenericEntries() {
        List<String> entries = new ArrayList<>();
        for (AccountServer.Upload upload : servers.account.uploads()) {
            for (JsonElement entry : upload.deviceData.getAsJsonObject("measurementLog").getAsJsonArray("genericEntries")) {
                JsonObject properties = entry.getAsJsonObject().getAsJsonObject("extendedProperties");
                String type = entry.getAsJsonObject().get("type").getAsString();
                entries.add((type.substring(type.lastIndexOf('.') + 1)
                        + (properties.has("text") ? " " + properties.get("text").getAsString() : "")
                        + (properties.has("action") ? " " + properties.get("action").getAsString() : "")));
            }
        }
        return entries;
    }

    private List<WorkInfo> queuedRuns() throws Exception {
        List<WorkInfo> queued = new ArrayList<>();
        for (WorkInfo info : WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosByTag("data_upload_job_tag").get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                queued.add(info);
            }
        }
        return queued;
    }

    private List<Double> uploadedBloodGlucose() {
        List<Double> values = new ArrayList<>();
        for (AccountServer.Upload upload : servers.account.uploads()) {
            JsonElement entries = upload.deviceData.getAsJsonObject("measurementLog").get("bloodGlucoseEntries");
            if (entries != null && entries.isJsonArray()) {
                for (JsonElement entry : (JsonArray) entries) {
                    values.add(entry.getAsJsonObject().get("valueInMgPerDl").getAsDouble());
                }
            }
        }
        return values;
    }
}
