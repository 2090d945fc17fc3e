/*
 * Gathers the connector's dependencies from providers and passes them to the module's
 * provideBleSensorConnector. Every get resolves the providers again and asks the module again. The
 * result is returned as Object because the class implements the raw Factory type.
 */
package unnamed;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * Builds the Bluetooth connection to the current sensor (SensorDependencies.provideBleSensorConnector).
 */
public final class UploadWorkerFactory implements Factory
{
    public final SensorDependencies module;

    public final Provider2<Application> applicationProvider;

    public final Provider2<Marker2> sensorManagerProvider;

    public final Provider2<SharedPreferences> preferencesProvider;

    public final Provider2<AlarmsManager> alarmsProvider;

    public final Provider2<TimeSource> clockProvider;

    public final Provider2<AlarmStore> analyticsProvider;

    /**
     * The sensor manager provider is handed on unresolved: the connector asks it for the sensor
     * manager each time it needs it.
     */
    public UploadWorkerFactory(SensorDependencies module, Provider2<Application> applicationProvider, Provider2<Marker2> sensorManagerProvider,
                               Provider2<SharedPreferences> preferencesProvider, Provider2<AlarmsManager> alarmsProvider, Provider2<TimeSource> clockProvider,
                               Provider2<AlarmStore> analyticsProvider)
    {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.sensorManagerProvider = sensorManagerProvider;
        this.preferencesProvider = preferencesProvider;
        this.alarmsProvider = alarmsProvider;
        this.clockProvider = clockProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public Object get()
    {
        // Application, preferences, alarms, clock and store are each resolved once per get. Only
        // sensorManagerProvider goes in still as a provider.
        BleSensorConnector value = module.provideBleSensorConnector(applicationProvider.get(), sensorManagerProvider, preferencesProvider.get(), alarmsProvider.get(),
                                                                    clockProvider.get(), analyticsProvider.get());
        // A null connector from the module fails here with this message instead of being returned.
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
