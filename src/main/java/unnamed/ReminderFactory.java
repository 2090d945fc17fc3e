package unnamed;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the log-upload server's API client. Its base URL is oneStepBaseUrl of the app
 * configuration downloaded from the document server.
 */
public final class ReminderFactory implements Factory<LogUploadApi> {
    public final AppModule module;
    public final Provider2<AppConfigValues> configProvider;
    public final Provider2<OkHttpClient> clientProvider;

    public ReminderFactory(AppModule module, Provider2<AppConfigValues> configProvider, Provider2<OkHttpClient> clientProvider) {
        this.module = module;
        this.configProvider = configProvider;
        this.clientProvider = clientProvider;
    }

    /**
     * The client is made on its first call, once the app configuration has been downloaded.
     */
    @Override
    public LogUploadApi get() {
        return ServerClients.lazy(LogUploadApi.class, () -> {
            AppConfigValues config = configProvider.get();
            if (config == null) {
                throw new IllegalStateException("The app configuration has not been downloaded yet");
            }
            return new Retrofit.Builder()
                    .baseUrl(ServerClients.baseUrl(config.oneStepBaseUrl, "the app configuration (oneStepBaseUrl)"))
                    .client(clientProvider.get())
                    .addConverterFactory(GsonConverterFactory.create(ServerClients.wireGson()))
                    .build()
                    .create(LogUploadApi.class);
        });
    }
}
