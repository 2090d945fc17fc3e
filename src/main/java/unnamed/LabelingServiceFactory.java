package unnamed;

import android.app.Application;

/**
 * Gives the labeling service: downloads through the document server's client, versions and the
 * app configuration kept in the app's settings.
 */
public final class LabelingServiceFactory implements Factory<LabelingService> {
    public final ProvidesModule module;
    public final Provider2<Application> applicationProvider;
    public final Provider2<Config> settingsProvider;
    public final Provider2<DocumentApi> documentApiProvider;

    public LabelingServiceFactory(ProvidesModule module, Provider2<Application> applicationProvider,
                                  Provider2<Config> settingsProvider, Provider2<DocumentApi> documentApiProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.settingsProvider = settingsProvider;
        this.documentApiProvider = documentApiProvider;
    }

    @Override
    public LabelingService get() {
        return new LabelingManager(applicationProvider.get(), settingsProvider.get(), documentApiProvider.get());
    }
}
