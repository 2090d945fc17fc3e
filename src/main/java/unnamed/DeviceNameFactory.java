package unnamed;

/**
 * Gives the serial of the sensor activated with the app, waiting to be sent to the account server.
 */
public final class DeviceNameFactory implements Factory<Preference2<String>> {
    public final AppModule module;
    public final Provider2<Config> settings;

    public DeviceNameFactory(AppModule module, Provider2<Config> settings) {
        this.module = module;
        this.settings = settings;
    }

    @Override
    public Preference2<String> get() {
        Preference2<String> value = module.provideActiveSensorSerial(settings.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
