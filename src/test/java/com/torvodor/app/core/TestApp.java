package com.torvodor.app.core;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

/**
 * On a device the manifest's startup provider initialises WorkManager before App.onCreate; Robolectric
 * creates the application first. Robolectric runs this class (named Test + the manifest's application
 * class) in App's place, and it does that one step before App.onCreate runs as written.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        // Robolectric keeps WorkManager's static instance from one test to the next: each start gets
        // a fresh one (its database in memory), as a fresh install has.
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(this, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
        super.onCreate();
    }
}
