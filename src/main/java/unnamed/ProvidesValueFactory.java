/*
 * Each get asks the config module for a fresh upload-device-id preference, built from the current
 * Config.
 */
package unnamed;

public final class ProvidesValueFactory implements Factory {
    public final ConfigModule module;

    public final ValueProvider<Config> inputProvider;

    public ProvidesValueFactory(ConfigModule module, ValueProvider<Config> inputProvider) {
        this.module = module;
        this.inputProvider = inputProvider;
    }

    @Override
    public Object get() {
        // The Config is read from the provider on each call, not cached.
        StoredPreference<String> value = module.provideUploadDeviceId(inputProvider.get());
        // A null result from the module fails here with this message instead of being handed to
        // the caller.
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }

}
