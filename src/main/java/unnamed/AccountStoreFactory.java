package unnamed;

import com.google.gson.Gson;

/**
 * Gives the app configuration downloaded from the document server (account-service URL, domain,
 * gateway, API key, log-upload settings), read back from the labeling service's store; null
 * while none has been downloaded.
 */
public final class AccountStoreFactory implements Factory<AppConfigValues> {
    public final AppModule2 module;
    public final Provider2<Gson> gsonProvider;
    public final Provider2<LabelingService> labelingServiceProvider;

    public AccountStoreFactory(AppModule2 module, Provider2<Gson> gsonProvider, Provider2<LabelingService> labelingServiceProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
        this.labelingServiceProvider = labelingServiceProvider;
    }

    @Override
    public AppConfigValues get() {
        return module.loadCachedSettings(gsonProvider.get(), labelingServiceProvider.get());
    }
}
