package com.torvodor.app.core;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * On a device the manifest's startup provider initialises WorkManager before App.onCreate; Robolectric
 * creates the application first. Robolectric runs this class (named Test + the manifest's application
 * class) in App's place, and it does that one step before App.onCreate runs as written.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        // The device's network is up and validated, as on a connected phone (WorkManager's network
        // constraint asks for both).
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // Robolectric keeps WorkManager's static instance from one test to the next: each start gets
        // a fresh one (its database in memory), as a fresh install has.
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(this, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
        super.onCreate();
    }
}
