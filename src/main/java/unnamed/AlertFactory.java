package unnamed;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the REST adapter of the account/data server. Its base URL is the account-service URL
 * (newYuUrl) of the app configuration downloaded from the document server; every request carries
 * the API key, bodies are JSON and calls come back as Observables.
 */
public final class AlertFactory implements Factory<Retrofit> {
    public final AppModule module;
    public final Provider2<AppConfigValues> configProvider;
    public final Provider2<OkHttpClient.Builder> clientBuilderProvider;
    public final Provider2<Interceptor> headersProvider;

    public AlertFactory(AppModule module, Provider2<AppConfigValues> configProvider,
                        Provider2<OkHttpClient.Builder> clientBuilderProvider, Provider2<Interceptor> headersProvider) {
        this.module = module;
        this.configProvider = configProvider;
        this.clientBuilderProvider = clientBuilderProvider;
        this.headersProvider = headersProvider;
    }

    @Override
    public Retrofit get() {
        AppConfigValues config = configProvider.get();
        if (config == null) {
            throw new IllegalStateException("The app configuration has not been downloaded yet");
        }
        OkHttpClient client = clientBuilderProvider.get().addInterceptor(headersProvider.get()).build();
        return new Retrofit.Builder()
                .baseUrl(ServerClients.baseUrl(config.newYuUrl, "the app configuration (newYuUrl)"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(ServerClients.wireGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
