/*
 * Builds a StorageManager on demand from four injected providers. Each get call asks every
 * provider for its current value. It then passes the context, config store and scheduler config
 * into a newly constructed StorageManager and checks that it is non-null before returning it.
 * Every call therefore yields a new instance.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public final class ServiceFactory2 implements Factory {
    public final Provider2<Context> contextProvider;
    public final Provider2<ConfigStore> configStoreProvider;
    public final Provider2<BaseSchedulerConfig> schedulerConfigProvider;
    public final Provider2<TimeProvider> timeProviderProvider;

    public ServiceFactory2(Provider2<Context> contextProvider, Provider2<ConfigStore> configStoreProvider,
                           Provider2<BaseSchedulerConfig> schedulerConfigProvider, Provider2<TimeProvider> timeProviderProvider) {
        this.contextProvider = contextProvider;
        this.configStoreProvider = configStoreProvider;
        this.schedulerConfigProvider = schedulerConfigProvider;
        this.timeProviderProvider = timeProviderProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        ConfigStore configStore = configStoreProvider.get();
        BaseSchedulerConfig schedulerConfig = schedulerConfigProvider.get();
        TimeProvider timeProvider = timeProviderProvider.get();
        int sdkVersion = Build.VERSION.SDK_INT;
        StorageManager storageManager = new StorageManager(context, configStore, schedulerConfig);
        // The check runs on the object just constructed and keeps the rule that this provides
        // method never returns null.
        Checks.notNull(storageManager, "Cannot return null from a non-@Nullable @Provides method");
        return storageManager;
    }
}
