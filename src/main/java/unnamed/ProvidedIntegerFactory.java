/*
 * On each get call, fetches a Config from the input provider, passes it to
 * ConfigModule.createPreference and returns the result, failing through Preconditions.checkNotNull
 * if that result is null.
 */
package unnamed;

/**
 * Provides the integer preference created by {@link ConfigModule}.
 */
final public class ProvidedIntegerFactory implements Factory {

    public final ConfigModule factory;
    public final Provider2<Config> inputProvider;

    public ProvidedIntegerFactory(ConfigModule factory, Provider2<Config> inputProvider) {
        this.factory = factory;
        this.inputProvider = inputProvider;
    }

    @Override
    public Object get() {
        Preference2<Integer> preference = factory.createPreference(inputProvider.get());
        Preconditions.checkNotNull(preference, "Cannot return null from a non-@Nullable @Provides method");
        return preference;
    }
}
