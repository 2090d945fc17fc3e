package unnamed;

import com.torvodor.app.network.NumeraWebApi;

import retrofit2.Retrofit;

/**
 * Gives the account/data server's API client, made by the account server's REST adapter.
 */
public final class NumeraApiFactory implements Factory<NumeraWebApi> {
    public final EventModule module;
    public final Provider2<Retrofit> restAdapterProvider;

    public NumeraApiFactory(EventModule module, Provider2<Retrofit> restAdapterProvider) {
        this.module = module;
        this.restAdapterProvider = restAdapterProvider;
    }

    /**
     * The REST adapter is asked for on the first call, once the app configuration naming the
     * server has been downloaded.
     */
    @Override
    public NumeraWebApi get() {
        return ServerClients.lazy(NumeraWebApi.class, () -> restAdapterProvider.get().create(NumeraWebApi.class));
    }
}
