/*
 * Each get() takes a Marker from the stopwatch provider and passes it to
 * SensorDependencies.provideTimer, returning that call's Marker after the null check.
 */
package unnamed;

/**
 * Gives the stopwatch the scan screen times NFC polls with (SensorDependencies.provideTimer).
 */
public final class TimerFactory implements Factory
{
    public final SensorDependencies module;

    public final Provider2<Marker> stopwatchProvider;

    public TimerFactory(SensorDependencies module, Provider2<Marker> stopwatchProvider)
    {
        this.module = module;
        this.stopwatchProvider = stopwatchProvider;
    }

    /**
     * Factory is used without a type argument, so the Marker comes back typed as Object.
     */
    @Override
    public Object get()
    {
        Marker value = module.provideTimer(stopwatchProvider.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
