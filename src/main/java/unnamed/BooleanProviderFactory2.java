/*
 * Supplies a boolean preference on demand. Each get reads the current config from the provider,
 * hands it to the config module, and returns the module's result.
 */
package unnamed;

public final class BooleanProviderFactory2 implements Factory
{
    public final ConfigModule module;
    public final Provider2<Config> provider2;


    public BooleanProviderFactory2(
            final ConfigModule module,
            final Provider2<Config> provider2)
    {
        this.module = module;
        this.provider2 = provider2;
    }


    @Override
    public Object get()
    {
        final Preference2<Boolean> keyframes = module.provideBooleanKeyframes(provider2.get());
        // A null from the module is rejected here, keeping the non-null contract that the message
        // states.
        Preconditions.checkNotNull(keyframes, "Cannot return null from a non-@Nullable @Provides method");
        return keyframes;
    }
}
