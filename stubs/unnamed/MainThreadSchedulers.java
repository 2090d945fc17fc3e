// Stand-in for an internal of RxAndroid (the holder of the default main-thread scheduler; the served one is private to AndroidSchedulers): only the field that DefaultValueCallable reads.
package unnamed;

import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class MainThreadSchedulers {

    private MainThreadSchedulers() {
    }

    /** Holds the scheduler on the main looper, created when first read. */
    public static final class DefaultHolder {

        /** Runs work on the main thread, as the scheduler that plugins may replace does by default. */
        public static final Scheduler DEFAULT = AndroidSchedulers.from(Looper.getMainLooper());

        private DefaultHolder() {
        }
    }
}
