/*
 * Dependency-injection factory that builds the sensor repository. Each get call pulls one value
 * from each of six providers, passes them to the module's provideSensorManager, and returns the
 * resulting SensorRepository.Impl after a not-null check. No result is cached here, so whether
 * repeated calls share an instance depends on the providers and the module.
 */
package unnamed;

import android.app.Application;

import com.renrorix.flashglucose.sensorabstractionservice.ApplicationRegion;

public final class ProvidesAppFactory implements Factory {

    public final SensorDependencies module;
    public final Provider2<Application> applicationProvider;

    public final Provider2<Database> databaseProvider;
    public final Provider2<NfcCardReader> nfcCardReaderProvider;
    public final Provider2<TimeSource> timeSourceProvider;
    public final Provider2<ApplicationRegion> regionProvider;
    public final Provider2<AlarmStore> alarmStoreProvider;

    /**
     * Argument order matters: arg1 through arg6 are the application, database, NFC card reader,
     * time source, region and alarm store providers, in that order.
     */
    public ProvidesAppFactory(SensorDependencies module,
                              Provider2<Application> arg1, Provider2<Database> arg2,
                              Provider2<NfcCardReader> arg3, Provider2<TimeSource> arg4,
                              Provider2<ApplicationRegion> arg5, Provider2<AlarmStore> arg6) {
        this.module = module;
        this.applicationProvider = arg1;
        this.databaseProvider = arg2;
        this.nfcCardReaderProvider = arg3;
        this.timeSourceProvider = arg4;
        this.regionProvider = arg5;
        this.alarmStoreProvider = arg6;
    }

    @Override
    public Object get() {
        // Providers are queried in argument order on every call, and the module is called again
        // each time.
        SensorRepository.Impl sensorManager = module.provideSensorManager(
                applicationProvider.get(),
                databaseProvider.get(),
                nfcCardReaderProvider.get(),
                timeSourceProvider.get(),
                regionProvider.get(),
                alarmStoreProvider.get());
        // The result goes through Preconditions.checkNotNull with a message saying that this
        // provider method must not yield null.
        Preconditions.checkNotNull(sensorManager,
                "Cannot return null from a non-@Nullable @Provides method");
        return sensorManager;
    }
}
