/*
 * Resolves the configuration values on each get and returns the domain string the module derives
 * from them. A null domain fails at checkNotNull rather than reaching callers.
 */
package unnamed;

/**
 * Gives the account-server domain of the app configuration.
 */
public final class UserIdFactory implements Factory<String> {
    public final AppModule module;
    public final Provider2<AppConfigValues> appConfiguration;

    public UserIdFactory(AppModule module, Provider2<AppConfigValues> appConfiguration) {
        this.module = module;
        this.appConfiguration = appConfiguration;
    }

    @Override
    public String get() {
        String value = module.provideDomain(appConfiguration.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
