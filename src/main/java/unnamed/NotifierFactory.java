/*
 * Supplies an OkHttp interceptor built around the app configuration provider; each get() makes a
 * new ApiKeyInterceptor instead of reusing one.
 */
package unnamed;

import android.app.Application;

import okhttp3.Interceptor;

/**
 * Gives the interceptor that puts the account server's API key on each of its requests.
 */
public final class NotifierFactory implements Factory<Interceptor> {
    public final AppModule module;
    public final Provider2<Application> applicationProvider;
    public final Provider2<String> deviceIdProvider;
    public final Provider2<String> installIdProvider;
    public final Provider2<AppConfigValues> configProvider;

    public NotifierFactory(AppModule module, Provider2<Application> applicationProvider, Provider2<String> deviceIdProvider,
                           Provider2<String> installIdProvider, Provider2<AppConfigValues> configProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.deviceIdProvider = deviceIdProvider;
        this.installIdProvider = installIdProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Interceptor get() {
        // The provider itself, not a value read from it, is handed on, so the interceptor can read
        // the configuration when a request runs rather than when it is created.
        return new ApiKeyInterceptor(configProvider);
    }
}
