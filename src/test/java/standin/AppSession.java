package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.torvodor.app.core.App;
import com.torvodor.app.ui.common.AppConfigurationDownloadActivity;

import java.util.List;
import java.util.concurrent.Callable;

import org.joda.time.LocalDate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountModel;
import unnamed.AppComponent;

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
        AppComponent component = (AppComponent) App.appComponent;
        Robolectric.buildActivity(AppConfigurationDownloadActivity.class).setup();
        waitFor(() -> component.provideAccountWebServiceProvider.get().hasAppConfiguration());
        AccountModel account = component.flowProvider.get();
        account.register("Pat", "Doe", null, null, "Secret123", email, new LocalDate(1980, 1, 2), "CA", false)
                .blockingFirst();
        return account;
    }

    /** Waits (running the main looper) until every work item under the tag has finished. */
    public static List<WorkInfo> awaitWork(String tag) throws Exception {
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> {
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
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
