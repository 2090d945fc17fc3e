/*
 * On each get call, fetches a fresh Config and returns the module's target-range-seen Boolean
 * preference built from it; a null result from the module fails through
 * Preconditions.checkNotNull.
 */
package unnamed;

public final class BooleanProviderFactory implements Factory {
    public final ConfigModule module;
    public final Provider2<Config> inputProvider;

    public BooleanProviderFactory(ConfigModule module, Provider2<Config> inputProvider) {
        this.module = module;
        this.inputProvider = inputProvider;
    }

    @Override
    public Object get() {
        Preference2<Boolean> result = this.module.provideTargetRangeSeen(inputProvider.get());
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
