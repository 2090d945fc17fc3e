package unnamed;

import android.app.Application;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Configures the libraries the app's start relies on before its component is read: an error that
 * an Rx stream can no longer deliver (its subscriber is gone, as when a screen closes during a
 * network call) is logged instead of ending the app; any other such error is a bug and still
 * goes to the thread's uncaught-exception handler.
 */
public final class StartupConfigurator {

    private StartupConfigurator() {
    }

    public static void configure(Application application) {
        RxJavaPlugins.setErrorHandler(error -> {
            if (error instanceof UndeliverableException) {
                Logger.TREE.w(error.getCause(), "Rx error after its stream ended");
                return;
            }
            Thread thread = Thread.currentThread();
            Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
            if (handler != null) {
                handler.uncaughtException(thread, error);
            }
        });
    }
}
