package com.torvodor.app.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.torvodor.app.jobs.ActiveSensorUploadJob;
import com.torvodor.app.jobs.DataUploadJob;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

/**
 * On a device the manifest's startup provider initialises WorkManager before App.onCreate; Robolectric
 * creates the application first. Robolectric runs this class (named Test + the manifest's application
 * class) in App's place, and it does that one step before App.onCreate runs as written.
 * <p>
 * The device starts with free storage, no other app's service installed and no validated network, so
 * work that asks for one (uploads, the licence check) waits until a test calls {@link #connectNetwork()}.
 */
public class TestApp extends App {
    /** The threads the last start's WorkManager ran its work on. */
    private static ExecutorService[] lastExecutors = {};

    @Override
    public void onCreate() {
        // Robolectric keeps WorkManager's static instance from one test to the next: each start gets
        // a fresh one (its database in memory), as a fresh install has, and the last one's work stops
        // with the process it belonged to.
        for (ExecutorService executor : lastExecutors) {
            executor.shutdownNow();
        }
        lastExecutors = new ExecutorService[]{pool(4), pool(2)};
        // Its scheduler runs work only in the app's main process, named as the package (Robolectric
        // leaves the application info's process name empty once the application element has meta-data).
        Configuration configuration = new Configuration.Builder().setDefaultProcessName(getPackageName())
                .setExecutor(lastExecutors[0]).setTaskExecutor(lastExecutors[1]).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(this, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
        // The device has free storage, as a phone has (Robolectric's StatFs reports none): 1 GiB
        // of 4 KiB blocks where the app keeps its files.
        ShadowStatFs.registerStats(getFilesDir(), 262144, 262144, 262144);
        // No other app's service is installed: a bind answers false (Robolectric's answers true with no
        // binder) until a test registers a service with setComponentNameAndServiceForBindService.
        ComponentName noService = new ComponentName(getPackageName(), "none");
        shadowOf(this).declareComponentUnbindable(noService);
        shadowOf(this).setComponentNameAndServiceForBindService(noService, null);
        // Robolectric also keeps the app's statics: a new process has no upload retry pending.
        for (Class<?> job : new Class<?>[]{DataUploadJob.class, ActiveSensorUploadJob.class}) {
            try {
                Field retryDelay = job.getDeclaredField("retryDelay");
                retryDelay.setAccessible(true);
                retryDelay.setInt(null, 0);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        super.onCreate();
    }

    /**
     * A fixed pool of threads. Once shut down it drops what is still handed to it: a constraint
     * change the last start's WorkManager picked up late (after a short test) hands its scheduler's
     * work to that start's pool, whose work stopped with it.
     */
    private static ExecutorService pool(int threads) {
        return new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
                new ThreadPoolExecutor.DiscardPolicy());
    }

    /** The device's network comes up validated, as on a connected phone (WorkManager's network constraint). */
    public static void connectNetwork() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Network network = connectivity.getActiveNetwork();
        shadowOf(connectivity).setNetworkCapabilities(network, validated);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(network, validated);
        }
    }
}
