package unnamed;

/**
 * Gives the id this install sends as its device, made and stored on first use.
 */
public final class DeviceIdValueFactory implements Factory<String> {
    public final AppModule module;
    public final Provider2<Preference2<String>> deviceId;

    public DeviceIdValueFactory(AppModule module, Provider2<Preference2<String>> deviceId) {
        this.module = module;
        this.deviceId = deviceId;
    }

    @Override
    public String get() {
        String value = module.provideDeviceId((StoredPreference<String>) deviceId.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
