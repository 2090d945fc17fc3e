/*
 * Each get call asks the sensor module for its application region and returns it as a plain
 * Object, because the factory implements the raw Factory type.
 */
package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.ApplicationRegion;

/**
 * Gives the sensor regions the app accepts (SensorDependencies.provideApplicationRegion).
 */
public final class ApplicationRegionFactory implements Factory
{
    public final SensorDependencies module;

    public ApplicationRegionFactory(SensorDependencies module)
    {
        this.module = module;
    }

    @Override
    public Object get()
    {
        ApplicationRegion value = module.provideApplicationRegion();
        // A null region fails here with this message rather than being returned.
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
