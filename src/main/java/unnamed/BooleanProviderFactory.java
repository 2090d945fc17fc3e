package unnamed;

public final class BooleanProviderFactory implements Factory {
    public final ConfigModule module;
    public final Provider<Config> inputProvider;

    public BooleanProviderFactory(ConfigModule module, Provider<Config> inputProvider) {
        this.module = module;
        this.inputProvider = inputProvider;
    }

    @Override
    public Object get() {
        Preference<Boolean> result = this.module.createPreference(inputProvider.get());
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
