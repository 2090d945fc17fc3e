package unnamed;

import okhttp3.OkHttpClient;

/**
 * Builds the plain HTTP client that the document server and the log-upload server clients share.
 */
public final class EventBusFactory implements Factory<OkHttpClient> {
    public final EventModule module;
    public final Provider2<OkHttpClient.Builder> builderProvider;

    public EventBusFactory(EventModule module, Provider2<OkHttpClient.Builder> builderProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
    }

    @Override
    public OkHttpClient get() {
        return builderProvider.get().build();
    }
}
