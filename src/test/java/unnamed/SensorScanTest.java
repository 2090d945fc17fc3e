package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.torvodor.app.AppRun;
import com.torvodor.app.R;
import com.google.gson.JsonElement;
import com.torvodor.app.core.App;
import com.torvodor.app.ui.HomeActivity;
import com.torvodor.app.ui.account.RegistrationTest;
import com.torvodor.app.ui.alarm.AlarmsSettingsActivity;
import com.torvodor.app.ui.common.ScanSensorActivity;
import com.torvodor.app.ui.common.SwitchSensorActivity;
import com.torvodor.app.ui.help.AlarmTutorialActivity;
import com.torvodor.app.ui.notes.NotesEntryActivity;
import com.torvodor.app.ui.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToneGenerator;

import standin.AccountServer;
import standin.AppSession;
import standin.NfcVSensor;
import standin.StandInServers;

/**
 * A stand-in sensor held to the phone, delivered as the app's foreground dispatch delivers it: the
 * first scan activates the new sensor, a scan after its warm-up stores the reading its memory holds
 * and opens the scan result; the readings are uploaded once.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorScanTest {
    /** Each test is a fresh run of the app: no scan in the last seconds (the debounce is static). */
    @Before
    public void freshRun() {
        phoneWithNfc();
    }

    /** The phone has NFC, and no scan was made in the last seconds (the repeat-scan guard is static). */
    public static void phoneWithNfc() {
        ScanSensorFragment.lastScanMillis = 0;
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    }

    /** Delivers the tag to the screen the app's foreground dispatch names, and waits for the screen it opens. */
    public static Intent scan(NfcVSensor sensor) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return deliver(ScanSensorActivity.newIntent(app).setAction(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, sensor.tag()));
    }

    /**
     * Holds the sensor to the phone with the app's clock set back by {@code ago} milliseconds, as if it
     * was applied then; the repeat-scan guard (it counts real seconds) is cleared for the next scan.
     */
    public static Intent scanAgo(NfcVSensor sensor, long ago) throws Exception {
        org.joda.time.DateTimeUtils.setCurrentMillisOffset(-ago);
        try {
            return scan(sensor);
        } finally {
            org.joda.time.DateTimeUtils.setCurrentMillisSystem();
            ScanSensorFragment.lastScanMillis = 0;
        }
    }

    private static Intent deliver(Intent dispatched) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // screens started before the scan are not its result
        return awaitStarted(Robolectric.buildActivity(ScanSensorActivity.class, dispatched).setup().get());
    }

    /** The screen the scan screen opens, once it opens one. */
    private static Intent awaitStarted(Activity scanner) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(scanner).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void scanActivatesANewSensorThenShowsItsReading() throws Exception {
        NfcVSensor sensor = NfcVSensor.running(0x123456, 5, 142);

        // The new sensor was applied two hours ago.
        scanAgo(sensor, 2 * 3600_000L);

        SensorRepository.Impl sensors = (SensorRepository.Impl) ((AppComponent) App.appComponent).uploadRequestProvider.get();
        assertNotNull(sensors.getCurrentSensor());
        assertEquals("000J124JMAR", sensors.getCurrentSensor().getSerialNumber());

        // Now it has warmed up: a scan stores its reading, shows it and, with speech on, tells it.
        ((AppComponent) App.appComponent).provideVoiceAssistantProvider.get().set(TextToSpeechMode.ON);
        Intent shown = scan(NfcVSensor.running(0x123456, 125, 142));
        assertNotNull(shown);
        assertEquals("com.torvodor.app.ui.scanresult.ScanResultActivity", shown.getComponent().getClassName());
        // The result takes the whole task: Back does not return to the emptied scan screen.
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(task, shown.getFlags() & task);
        assertEquals(142, (int) sensors.readGlucose(sensors.getCurrentSensor()).glucoseValue);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(shown.getComponent().getClassName()).asSubclass(Activity.class), shown).setup();
        Activity result = screen.get();
        StringBuilder shownTexts = new StringBuilder();
        for (int i = 0; i < 60 && shownTexts.indexOf("142") < 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shownTexts.setLength(0);
            texts(result.getWindow().getDecorView(), shownTexts);
        }
        assertTrue(shownTexts.toString(), shownTexts.indexOf("142") >= 0);
        assertTrue(spoken(), spoken().startsWith("142 milligrams per deciliter"));
        // Its graph of the last hours loads (the result's reading highlighted), not the load error.
        LoadingLayout graph = result.findViewById(R.id.chartLoadingView);
        for (int i = 0; i < 60 && graph.state == LoadingLayout.State.LOADING; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(LoadingLayout.State.NORMAL, graph.state);
        // Left for another screen and come back to, the result reloads but tells its reading only once.
        TextToSpeech told = ShadowTextToSpeech.getLastTextToSpeechInstance();
        screen.pause().stop().restart().start().resume().postResume();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(told, ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void scanFromHomeShowsStoresAndUploadsTheReadingsOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServers servers = AppSession.startSignedIn();
        try {
            scanAgo(NfcVSensor.running(0x777777, 5, 142), 2 * 3600_000L);

            // The home screen registers for the sensor's tag; the system hands the tag to what it registered.
            shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
            Robolectric.buildActivity(HomeActivity.class).setup();
            PendingIntent registered = shadowOf(NfcAdapter.getDefaultAdapter(app)).getIntent();
            registered.send(app, 0, new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                    .putExtra(NfcAdapter.EXTRA_TAG, NfcVSensor.running(0x777777, 125, 142).tag()));
            Intent dispatched;
            do {
                dispatched = shadowOf(app).getNextStartedActivity();
            } while (!ScanSensorActivity.class.getName().equals(dispatched.getComponent().getClassName()));
            Intent shown = deliver(dispatched);
            assertEquals("com.torvodor.app.ui.scanresult.ScanResultActivity", shown.getComponent().getClassName());

            // The reading and the eight quarter-hour values of the last two hours are stored and sent, once.
            AppSession.awaitWork("data_upload_job_tag");
            assertEquals(List.of(142.0), uploaded(servers, "unscheduledContinuousGlucoseEntries"));
            assertEquals(8, uploaded(servers, "scheduledContinuousGlucoseEntries").size());
            com.torvodor.app.jobs.DataUploadJob.Companion.schedule(app);
            AppSession.awaitWork("data_upload_job_tag");
            assertEquals(List.of(142.0), uploaded(servers, "unscheduledContinuousGlucoseEntries"));
            assertEquals(8, uploaded(servers, "scheduledContinuousGlucoseEntries").size());

            // A note added from the result is the one its button edits afterwards.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(shown.getComponent().getClassName()).asSubclass(Activity.class), shown).setup();
            Activity result = screen.get();
            AppRun.await(() -> result.findViewById(R.id.scan_result_add_note).isEnabled());
            result.findViewById(R.id.scan_result_add_note).performClick();
            Intent add = shadowOf(result).getNextStartedActivity();
            Activity note = Robolectric.buildActivity(NotesEntryActivity.class, add).setup().get();
            // Its header shows the reading (142, in the target range) on the range's colour.
            assertEquals("#" + Integer.toHexString(app.getColor(R.color.theme_glucose_ok)),
                    String.valueOf(note.findViewById(R.id.scanResultState).getContentDescription()));
            ((TextView) note.findViewById(R.id.etext_note_comments)).setText("Breakfast");
            shadowOf(Looper.getMainLooper()).idle();
            screen.pause();
            note.findViewById(R.id.note_done).performClick();
            shadowOf(result).receiveResult(add, Activity.RESULT_OK, null);
            screen.resume().postResume();
            TextView button = result.findViewById(R.id.scan_result_add_note);
            AppRun.await(() -> button.getText().toString().equals(result.getString(R.string.editNote)));
            button.performClick();
            assertEquals(Intent.ACTION_EDIT, shadowOf(result).getNextStartedActivity().getAction());

            // The result holds the whole task: its toolbar's arrow opens the home screen in its place.
            android.view.ViewGroup bar = ((BaseSensorActivity) result).getToolbar();
            for (int i = 0; i < bar.getChildCount(); i++) {
                if (bar.getChildAt(i) instanceof android.widget.ImageButton) {
                    bar.getChildAt(i).performClick();
                }
            }
            assertEquals(HomeActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
            assertTrue(result.isFinishing());
        } finally {
            servers.close();
        }
    }

    private static List<Double> uploaded(StandInServers servers, String entries) {
        List<Double> values = new ArrayList<>();
        for (AccountServer.Upload upload : servers.account.uploads()) {
            JsonElement list = upload.deviceData.getAsJsonObject("measurementLog").get(entries);
            if (list != null && list.isJsonArray()) {
                for (JsonElement entry : list.getAsJsonArray()) {
                    values.add(entry.getAsJsonObject().get("valueInMgPerDl").getAsDouble());
                }
            }
        }
        return values;
    }

    /** The screen's texts, one a line, once they hold {@code awaited} (or once waiting gives up). */
    public static String textsOnceShown(Activity screen, String awaited) throws InterruptedException {
        StringBuilder shown = new StringBuilder();
        AppRun.await(() -> {
            shown.setLength(0);
            texts(screen.getWindow().getDecorView(), shown);
            return shown.indexOf(awaited) >= 0;
        });
        return shown.toString();
    }

    /** Appends the texts of the view and its children, one a line. */
    public static void texts(android.view.View view, StringBuilder into) {
        if (view instanceof TextView) {
            into.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** With no screen of the app in front, the system hands the sensor's tag to the scan screen, which reads it. */
    @Test
    public void tagTheSystemDeliversIsScanned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        scanAgo(NfcVSensor.running(0x123456, 5, 142), 2 * 3600_000L);
        Intent system = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).setPackage(app.getPackageName());
        ActivityInfo target = app.getPackageManager().resolveActivity(system, PackageManager.GET_META_DATA).activityInfo;
        assertEquals(ScanSensorActivity.class.getName(), target.name);
        assertTrue(AppUtils.hasNfcVTechList(app.getPackageManager(), target));
        Intent shown = deliver(system.setClassName(app, target.name).putExtra(NfcAdapter.EXTRA_TAG, NfcVSensor.running(0x123456, 125, 142).tag()));
        assertEquals("com.torvodor.app.ui.scanresult.ScanResultActivity", shown.getComponent().getClassName());
    }

    @Test
    public void scanBelowTheSensorsRangeShowsLo() throws Exception {
        scanAgo(NfcVSensor.running(0x112233, 5, 142), 2 * 3600_000L);
        ((AppComponent) App.appComponent).provideVoiceAssistantProvider.get().set(TextToSpeechMode.ON);
        Intent shown = scan(NfcVSensor.running(0x112233, 125, 30));
        Activity result = AppRun.open(shown);
        String lo = RuntimeEnvironment.getApplication().getString(R.string.low);
        String shownTexts = textsOnceShown(result, lo);
        assertTrue(shownTexts, shownTexts.contains(lo));
        assertEquals(lo, spoken());
        // The unit hidden beside LO is no failed view check: no "reading not shown correctly" notice.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(result.getSystemService(NotificationManager.class)).getNotification("VrcFailure", 0));
    }

    /** A reading the result screen fails to show (its value hidden) is posted as a notice of the high priority the screen asks for. */
    @Test
    public void readingNotShownWholeIsPostedWithHighPriority() throws Exception {
        scanAgo(NfcVSensor.running(0x112233, 5, 142), 2 * 3600_000L);
        Intent shown = scan(NfcVSensor.running(0x112233, 125, 142));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(shown.getComponent().getClassName()).asSubclass(Activity.class), shown).create().start().resume();
        Activity result = controller.get();
        result.findViewById(R.id.value).setVisibility(View.INVISIBLE);
        controller.visible();
        // The screen checks its views once its results have loaded (read off the main thread).
        NotificationManager notices = result.getSystemService(NotificationManager.class);
        AppRun.await(() -> shadowOf(notices).getNotification("VrcFailure", 0) != null);
        Notification notice = shadowOf(notices).getNotification("VrcFailure", 0);
        assertEquals(NotificationCompat.PRIORITY_HIGH, notice.priority);
    }

    /** The result's "Alarms Unavailable" item leads through the alarm tutorial until it is done, then to the settings. */
    @Test
    public void alarmsUnavailableItemOpensTheTutorialUntilItIsDone() throws Exception {
        // The low alarm is on for a sensor of the family alarms follow, but no alarm channel exists yet.
        ((AppComponent) App.appComponent).alarmControllerProvider.get().setAlarmEnabled(AlarmKind.LOW, true);
        NfcVSensor sensor = NfcVSensor.running(0x5A5A5A, 5, 142);
        sensor.patchInfo[2] = 0x31;
        scanAgo(sensor, 2 * 3600_000L);
        sensor = NfcVSensor.running(0x5A5A5A, 125, 142);
        sensor.patchInfo[2] = 0x31;
        Intent shown = scan(sensor);
        Activity result = AppRun.open(shown);
        RegistrationTest.choose(result, R.id.action_alarm_unavailable);
        assertEquals(AlarmTutorialActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        PreferenceWriter.setAlarmTutorialCompleted(result, true);
        RegistrationTest.choose(result, R.id.action_alarm_unavailable);
        assertEquals(AlarmsSettingsActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    /** Home, left for a scan that changes the alarms' state, shows the new state when it comes back. */
    @Test
    public void homeShowsTheAlarmsStateAScanChangedOnReturn() throws Exception {
        StandInServers servers = AppSession.startSignedIn();
        try {
            AlarmsManager alarms = ((AppComponent) App.appComponent).alarmControllerProvider.get();
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
            assertTrue(alarms.getEpisodeState().availability != AlarmAvailability.AVAILABLE);
            assertNull(home.get().navigationView.getItemIconTintList());

            home.pause();
            scanAgo(NfcVSensor.running(0x123456, 5, 142), 2 * 3600_000L);
            assertEquals(AlarmAvailability.AVAILABLE, alarms.getEpisodeState().availability);
            home.resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(home.get().navigationView.getItemIconTintList());
        } finally {
            servers.close();
        }
    }

    /** While a new sensor warms up after one whose readings are recent, Home shows the countdown above those readings. */
    @Test
    public void homeKeepsTheLastReadingsWhileTheNextSensorWarmsUp() throws Exception {
        StandInServers servers = startRegistered();
        try {
            long appliedAgo = (14 * 24 + 12) * 3600_000L;
            scanAgo(NfcVSensor.running(0x111111, 5, 142), appliedAgo - 5 * 60_000L);
            int age = 14 * 24 * 60 - 30; // its last scan, half an hour before it ended
            scanAgo(NfcVSensor.running(0x111111, age, 100), appliedAgo - age * 60_000L);
            scan(NfcVSensor.running(0x222222, 5, 142));

            Application app = RuntimeEnvironment.getApplication();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            String shown = textsOnceShown(home, "100"); // the last reading, in the dashboard
            assertTrue(shown, shown.contains(app.getString(R.string.sensorWarmingUp)) && shown.contains("100"));
        } finally {
            servers.close();
        }
    }

    /** Home started again from its saved state (turned, or back after its process was stopped) warns of vitamin C only once. */
    @Test
    public void homeFromItsSavedStateWarnsOnce() throws Exception {
        StandInServers servers = startRegistered();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                    HomeActivity.IntentFactory.createVitaminCIntent(app)).setup();
            AppRun.await(() -> home.get().getSupportFragmentManager().findFragmentByTag(HomeActivity.CONTENT_TAG) != null);
            assertTrue(vitaminCWarningShown());
            Bundle saved = new Bundle();
            home.pause().saveInstanceState(saved).stop();

            ShadowDialog.reset();
            Robolectric.buildActivity(HomeActivity.class, HomeActivity.IntentFactory.createVitaminCIntent(app)).setup(saved);
            AppRun.await(() -> false);
            assertFalse(vitaminCWarningShown());
        } finally {
            servers.close();
        }
    }

    /** The stand-in servers, the app pointed at them, an account registered through the app's screens and the app set up. */
    private static StandInServers startRegistered() throws Exception {
        StandInServers servers = StandInServers.start();
        try {
            servers.pointApp(App.prefs);
            RegistrationTest.register(servers, "kim@example.org", "Secret123!");
            AppSession.completeSetup();
            return servers;
        } catch (Exception | Error e) {
            servers.close();
            throw e;
        }
    }

    private static boolean vitaminCWarningShown() {
        String warning = RuntimeEnvironment.getApplication().getString(R.string.vitaminC_warning_message);
        return ShadowDialog.getShownDialogs().stream().map(dialog -> (TextView) dialog.findViewById(ViewIds.ll_alertDialog_message))
                .anyMatch(message -> message != null && warning.contentEquals(message.getText()));
    }

    /** What the scan result's text-to-speech engine says once it is ready. */
    private static String spoken() {
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return speech.getLastSpokenText();
    }

    /** A scan beeps as it starts; with vibration only chosen, the next one plays no tone. */
    @Test
    public void vibrationOnlyScanPlaysNoTone() throws Exception {
        ShadowToneGenerator.reset();
        scanAgo(NfcVSensor.running(0x246802, 5, 142), 2 * 3600_000L);
        assertFalse(ShadowToneGenerator.getPlayedTones().isEmpty());
        ((AppComponent) App.appComponent).provideTrendUnitProvider.get().set(GlucoseMode.VIBE_ONLY);
        ShadowToneGenerator.reset();
        scan(NfcVSensor.running(0x246802, 125, 142));
        assertEquals("[]", ShadowToneGenerator.getPlayedTones().toString());
    }

    @Test
    public void scanDuringWarmUpGivesTheWarmUpMessage() throws Exception {
        NfcVSensor sensor = NfcVSensor.running(0x654321, 5, 142);
        scan(sensor);

        assertNull(scan(sensor));
        assertTrue(dialogTexts().contains(RuntimeEnvironment.getApplication().getString(R.string.eventSensorWarmup)));
    }

    @Test
    public void scanOfAnExpiredSensorGivesTheExpiredMessage() throws Exception {
        // Applied 20 days ago, scanned now.
        scanAgo(NfcVSensor.running(0x135790, 5, 142), 20 * 24 * 3600_000L);
        assertNull(scan(NfcVSensor.running(0x135790, 20 * 24 * 60, 142)));
        assertTrue(dialogTexts().contains(RuntimeEnvironment.getApplication().getString(R.string.eventSensorExpired)));
    }

    @Test
    public void theAccountsRunningSensorIsTakenUpAfterSignIn() throws Exception {
        try (StandInServers servers = StandInServers.start()) {
            servers.pointApp(App.prefs);
            AccountModel account = AppSession.signIn("pat@example.org");
            // The account's sensor, started three days ago with another phone, is named at sign-in.
            servers.account.account("pat@example.org").domainData.addProperty("activeSensor", "000J124JMAR");
            account.login("pat@example.org", "Secret123", false, false).blockingFirst();

            scan(NfcVSensor.running(0x123456, 3 * 24 * 60, 142));
            SensorRepository.Impl sensors = (SensorRepository.Impl) ((AppComponent) App.appComponent).uploadRequestProvider.get();
            assertEquals("000J124JMAR", sensors.getCurrentSensor().getSerialNumber());
        }
    }

    @Test
    public void scanOfAnotherSensorOffersTheSwitchThenActivatesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        scan(NfcVSensor.running(0x111111, 5, 142));
        SensorRepository.Impl sensors = (SensorRepository.Impl) ((AppComponent) App.appComponent).uploadRequestProvider.get();
        String first = sensors.getCurrentSensor().getSerialNumber();

        // A second sensor is not the active one: the app offers to switch, and yes asks for its scan.
        ScanSensorFragment.lastScanMillis = 0;
        assertNull(scan(NfcVSensor.running(0x222222, 5, 142)));
        assertEquals(first, sensors.getCurrentSensor().getSerialNumber());
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_alertDialog_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent asked;
        do {
            asked = shadowOf(app).getNextStartedActivity();
        } while (!SwitchSensorActivity.class.getName().equals(asked.getComponent().getClassName()));
        SwitchSensorActivity switching = Robolectric.buildActivity(SwitchSensorActivity.class, asked).setup().get();
        // It shows the new-sensor instructions on their scan page.
        NewSensorStartFragment instructions = (NewSensorStartFragment) switching.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertEquals(1, instructions.viewFlipper.getDisplayedChild());
        // Backed out of, the switch is called off: the running sensor's scan is read, not activated again.
        switching.onBackPressed();
        ScanSensorFragment.lastScanMillis = 0;
        assertNull(scan(NfcVSensor.running(0x111111, 5, 142)));
        assertTrue(dialogTexts().contains(app.getString(R.string.eventSensorWarmup)));
        ScanSensorFragment.lastScanMillis = 0;
        assertNull(scan(NfcVSensor.running(0x222222, 5, 142)));
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_alertDialog_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ScanSensorFragment.lastScanMillis = 0;
        scan(NfcVSensor.running(0x222222, 5, 142));
        assertTrue(!first.equals(sensors.getCurrentSensor().getSerialNumber()));
    }

    /** A sensor this app can't use: OK on its message closes the scan screen, which would stay empty. */
    @Test
    public void okOnAnUnusableSensorsMessageClosesTheScanScreen() throws Exception {
        NfcVSensor usable = NfcVSensor.running(0x123456, 5, 142);
        byte[] patch = usable.patchInfo.clone();
        patch[3] = 0; // a region this app does not take
        ScanSensorActivity scanner = Robolectric.buildActivity(ScanSensorActivity.class, ScanSensorActivity.newIntent(RuntimeEnvironment.getApplication())
                .putExtra(NfcAdapter.EXTRA_TAG, new NfcVSensor(usable.id, patch, usable.memory).tag())).setup().get();
        assertNull(awaitStarted(scanner));
        assertTrue(dialogTexts().contains(scanner.getString(Preconditions.getMessageRes(AccountEvents.EventType.SAS_SENSOR_NOT_COMPATIBLE))));
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_alertDialog_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scanner.isFinishing());
    }

    /**
     * The sensor held to the phone again within 3 s (the debounce) leaves the message of the first scan on its
     * screen; a new scan screen for such a tag closes rather than stay empty.
     */
    @Test
    public void tagDeliveredAgainWithinThreeSecondsKeepsTheFirstScansMessage() throws Exception {
        NfcVSensor usable = NfcVSensor.running(0x123456, 5, 142);
        byte[] patch = usable.patchInfo.clone();
        patch[3] = 0; // a region this app does not take
        Intent dispatched = ScanSensorActivity.newIntent(RuntimeEnvironment.getApplication())
                .putExtra(NfcAdapter.EXTRA_TAG, new NfcVSensor(usable.id, patch, usable.memory).tag());
        ActivityController<ScanSensorActivity> scanner = Robolectric.buildActivity(ScanSensorActivity.class, dispatched).setup();
        assertNull(awaitStarted(scanner.get()));
        scanner.newIntent(dispatched);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        assertTrue(Robolectric.buildActivity(ScanSensorActivity.class, dispatched).setup().get().isFinishing());
    }

    /** A new sensor held to the phone with the app closed: the scan opens Home, and the emptied scan screen closes. */
    @Test
    public void activationScanLeavesNoEmptyScreenUnderHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        ActivityController<ScanSensorActivity> scanner = Robolectric.buildActivity(ScanSensorActivity.class,
                new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).setClass(app, ScanSensorActivity.class)
                        .putExtra(NfcAdapter.EXTRA_TAG, NfcVSensor.running(0x123456, 5, 142).tag())).setup();
        Intent next = awaitStarted(scanner.get());
        if (next == null) { // the alarms notice comes first
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_alertDialog_accept).performClick();
            next = awaitStarted(scanner.get());
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        scanner.pause().stop();
        assertTrue(scanner.get().isFinishing());
    }

    private static String dialogTexts() {
        StringBuilder shown = new StringBuilder();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            texts(dialog.getWindow().getDecorView(), shown);
        }
        return shown.toString();
    }
}
