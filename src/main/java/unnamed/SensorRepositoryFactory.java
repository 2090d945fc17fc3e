/*
 * Supplies the sensor repository on request. Each call to get fetches the Application from
 * applicationProvider and passes it to the module's provideSensorRepository, so the Application is
 * only looked up once a repository is asked for.
 */
package unnamed;

import android.app.Application;

/**
 * Builds the sensor library's database (SensorDependencies.provideSensorRepository).
 */
public final class SensorRepositoryFactory implements Factory
{
    public final SensorDependencies module;

    public final Provider2<Application> applicationProvider;

    public SensorRepositoryFactory(SensorDependencies module, Provider2<Application> applicationProvider)
    {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Object get()
    {
        SensorRepository value = module.provideSensorRepository(applicationProvider.get());
        // A null repository from the module stops here with this message instead of reaching the
        // caller.
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
