package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.torvodor.app.core.App;
import com.torvodor.app.core.TestApp;
import com.torvodor.app.ui.common.AppConfigurationDownloadActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.LocalDate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountModel;
import unnamed.AppComponent;
import unnamed.CarbUnit;
import unnamed.GlucoseMode;
import unnamed.GlucoseUnit;
import unnamed.Preconditions;
import unnamed.Preference2;
import unnamed.ValueProvider;

/**
 * Test support: brings the started app to a signed-in state the way a user does it (the app's own
 * configuration download screen, then registration through the app's account model against the
 * account stand-in), and waits for work the app queued with WorkManager.
 */
public final class AppSession {
    private AppSession() {
    }

    /** Downloads the configuration as the app does it on its first start, then registers a user. */
    public static AccountModel signIn(String email) throws Exception {
        TestApp.connectNetwork();
        AppComponent component = (AppComponent) App.appComponent;
        Robolectric.buildActivity(AppConfigurationDownloadActivity.class).setup();
        waitFor(() -> component.provideAccountWebServiceProvider.get().hasAppConfiguration());
        AccountModel account = component.flowProvider.get();
        account.register("Pat", "Doe", null, null, "Secret123", email, new LocalDate(1980, 1, 2), "CA", false)
                .blockingFirst();
        return account;
    }

    /**
     * Starts the stand-in servers, points the app at them, signs Pat in and gives the setup answers;
     * the caller closes the servers (they are closed here if signing in fails).
     */
    public static StandInServers startSignedIn() throws Exception {
        StandInServers servers = StandInServers.start();
        try {
            servers.pointApp(App.prefs);
            signIn("pat@example.org");
            completeSetup();
            return servers;
        } catch (Exception | Error e) {
            servers.close();
            throw e;
        }
    }

    /** Stores the answers of the app's setup screens (units, target range, alarm and sound choices). */
    public static void completeSetup() {
        AppComponent c = (AppComponent) App.appComponent;
        c.provideUnitProvider.get().set(GlucoseUnit.MG_PER_DECILITER);
        c.provideLowThresholdProvider.get().set(70f);
        c.provideHighThresholdProvider.get().set(180f);
        c.provideCarbUnitProvider.get().set(CarbUnit.GRAMS);
        c.provideTrendUnitProvider.get().set(GlucoseMode.SOUND_AND_VIBE);
        for (ValueProvider<Preference2<Boolean>> flag : Arrays.asList(c.alarmSoundEnabledProvider,
                c.vibrateOnAlarmProvider, c.highAlarmTriggersActiveProvider, c.lowAlarmTriggersActiveProvider,
                c.urgentLowAlarmTriggersActiveProvider, c.inRangeAlarmTriggersActiveProvider,
                c.trendAlarmTriggersActiveProvider)) {
            flag.get().set(true);
        }
    }

    /** Sets mmol/L with the range 70 to 180 mg/dL held in it, as setup stores its default range in that unit. */
    public static void useMillimolesPerLitre() {
        AppComponent component = (AppComponent) App.appComponent;
        component.provideUnitProvider.get().set(GlucoseUnit.MMOL_PER_LITER_APPROXIMATE);
        component.provideLowThresholdProvider.get().set((float) Preconditions.toMmolPerLiter(70));
        component.provideHighThresholdProvider.get().set((float) Preconditions.toMmolPerLiter(180));
    }

    /** Waits (running the main looper) until every work item under the tag has finished. */
    public static List<WorkInfo> awaitWork(String tag) throws Exception {
        TestApp.connectNetwork();
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        waitFor(tag, () -> {
            List<WorkInfo> infos = workManager.getWorkInfosByTag(tag).get();
            for (WorkInfo info : infos) {
                if (!info.getState().isFinished()) {
                    return false;
                }
            }
            return !infos.isEmpty();
        });
        return workManager.getWorkInfosByTag(tag).get();
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor("condition", condition);
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + (what.equals("condition") ? ""
                        : " " + WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(what).get()));
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
