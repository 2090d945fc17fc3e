package com.torvodor.app.core;

import androidx.work.Configuration;
import androidx.work.WorkManager;

/**
 * On a device the manifest's startup provider initialises WorkManager before App.onCreate; Robolectric
 * creates the application first. Robolectric runs this class (named Test + the manifest's application
 * class) in App's place, and it does that one step before App.onCreate runs as written.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        // Each test gets a new application; the WorkManager of an earlier test in this JVM is let go.
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(this, new Configuration.Builder().build());
        super.onCreate();
    }
}
