/*
 * A provider factory. Each get() asks the module for a NetworkStatus built from the current
 * connected flag, and a null result fails the standard non-null check for @Provides methods.
 */
package unnamed;

/**
 * Tells whether the network is reachable now.
 */
public final class LogFactory implements Factory<NetworkStatus> {
    public final AppModule module;
    public final Provider2<Boolean> connected;

    public LogFactory(AppModule module, Provider2<Boolean> connected) {
        this.module = module;
        this.connected = connected;
    }

    @Override
    public NetworkStatus get() {
        NetworkStatus value = module.provideNetworkStatus(connected.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
