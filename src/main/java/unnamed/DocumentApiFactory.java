package unnamed;

import com.torvodor.app.core.App;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Gives the document/labeling server's API client (config, labeling, agreement and manual
 * downloads). Its base URL is the setting {@link #SERVER_URL_PREF} in the app's preferences;
 * the app configuration that names the other servers is downloaded from here, so this one
 * address has to be set on the device.
 */
public final class DocumentApiFactory implements Factory<DocumentApi> {
    /** Preference key (in App.prefs) of the document server's base URL. */
    public static final String SERVER_URL_PREF = "document_server_url";

    public final AppModule module;
    public final Provider2<OkHttpClient> clientProvider;

    public DocumentApiFactory(AppModule module, Provider2<OkHttpClient> clientProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
    }

    /**
     * The setting is read when the client makes its first request, so it may be written after
     * the app has started.
     */
    @Override
    public DocumentApi get() {
        return ServerClients.lazy(DocumentApi.class, () -> {
            String url = App.prefs == null ? null : App.prefs.getString(SERVER_URL_PREF, null);
            return create(clientProvider.get(), ServerClients.baseUrl(url, "the setting " + SERVER_URL_PREF));
        });
    }

    /**
     * The client for the server at baseUrl: text bodies (config JSON, version files) come as
     * Strings, zips as raw bodies, and the config call as an Observable.
     */
    public static DocumentApi create(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(ServerClients.baseUrl(baseUrl, "the document server URL"))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(DocumentApi.class);
    }
}
