package unnamed;

import android.app.Application;

import com.torvodor.app.BuildConfig;

import org.joda.time.DateTime;

import java.text.DateFormat;

import timber.log.Timber;

/**
 * Sets up the app-wide logging before anything logs: Logger hands every message to Timber, and
 * a build that enables logcat logging gets a logcat tree. Every message is also kept, with its
 * time, in ObserverRegistry, the application log screen's list. App calls it on creation and
 * again after building its component; a second call changes nothing.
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
        DateFormat format = DateFormat.getDateTimeInstance();
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                FormattedEntry entry = new FormattedEntry();
                entry.formatter = format;
                entry.timestamp = DateTime.now();
                entry.note = message;
                ObserverRegistry registry = ObserverRegistry.getInstance();
                synchronized (registry.observers) {
                    registry.observers.add(entry);
                }
            }
        });
        Logger.TREE.i("%s %s (%d) starting", application.getPackageName(), BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE);
    }
}
