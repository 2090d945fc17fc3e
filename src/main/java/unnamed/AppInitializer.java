package unnamed;

import android.app.Application;

import com.torvodor.app.BuildConfig;

import timber.log.Timber;

/**
 * Sets up the app-wide logging before anything logs: Logger hands every message to Timber, and
 * a build that enables logcat logging gets a logcat tree. App calls it on creation and again
 * after building its component; a second call changes nothing.
 */
public final class AppInitializer {

    private static boolean initialized;

    private AppInitializer() {
    }

    public static synchronized void initialize(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        if (BuildConfig.ENABLE_LOGCAT_LOGGING) {
            Timber.plant(new Timber.DebugTree());
        }
        Logger.TREE.i("%s %s (%d) starting", application.getPackageName(), BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE);
    }
}
