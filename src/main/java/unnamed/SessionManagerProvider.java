/*
 * Supplies a session manager built by the config module from the glucose-unit observable its
 * provider returns; each get queries the provider again and builds anew.
 */
package unnamed;

import io.reactivex.Observable;

public final class SessionManagerProvider implements Factory {
    public final ConfigModule module;
    public final Provider2<Observable<GlucoseUnit>> sessionSource;

    public SessionManagerProvider(ConfigModule configModule, Provider2<Observable<GlucoseUnit>> sessionSource) {
        this.module = configModule;
        this.sessionSource = sessionSource;
    }

    @Override
    public final Object get() {
        ConfigModule configModule = this.module;
        SessionManager sessionManager = configModule.provideSessionManager(this.sessionSource.get());
        // Throws NullPointerException with this message instead of returning null.
        Preconditions.checkNotNull(sessionManager, "Cannot return null from a non-@Nullable @Provides method");
        return sessionManager;
    }
}
