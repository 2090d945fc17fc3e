/*
 * Supplies the carb-unit preference by passing the Config from providerSource to the module's
 * provideCarbUnit on each get call.
 */
package unnamed;

public final class ModuleProvider2 implements Factory {
    public final Provider2<Config> providerSource;
    public final ConfigModule module;

    public ModuleProvider2(ConfigModule module, Provider2<Config> providerSource) {
        super();
        this.module = module;
        this.providerSource = providerSource;
    }

    @Override
    public Object get() {
        Preference2<CarbUnit> preference = this.module.provideCarbUnit(providerSource.get());
        // A null preference fails here with this message instead of being returned.
        Preconditions.checkNotNull(preference, "Cannot return null from a non-@Nullable @Provides method");
        return preference;
    }
}
