/*
 * Resolves the configuration values on each get and returns the gateway string the module derives
 * from them. A null gateway fails at checkNotNull rather than reaching callers.
 */
package unnamed;

/**
 * Gives the account-server gateway of the app configuration.
 */
public final class UserTokenFactory implements Factory<String> {
    public final AppModule module;
    public final Provider2<AppConfigValues> appConfiguration;

    public UserTokenFactory(AppModule module, Provider2<AppConfigValues> appConfiguration) {
        this.module = module;
        this.appConfiguration = appConfiguration;
    }

    @Override
    public String get() {
        String value = module.provideGateway(appConfiguration.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
