package unnamed;

/**
 * Gives the sensor manager under the type the screens and jobs hold it as.
 */
public final class Marker2Factory implements Factory<Marker2> {
    public final RequestWrapper module;
    public final Provider2<SensorRepository.Impl> sensorManagerProvider;

    public Marker2Factory(RequestWrapper module, Provider2<SensorRepository.Impl> sensorManagerProvider) {
        this.module = module;
        this.sensorManagerProvider = sensorManagerProvider;
    }

    @Override
    public Marker2 get() {
        Marker2 value = module.adapt(sensorManagerProvider.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
