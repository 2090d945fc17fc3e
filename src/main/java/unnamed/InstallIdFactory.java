/*
 * Gets a String id from the app module, given the Application the provider supplies.
 */
package unnamed;

import android.app.Application;

/**
 * Gives the device's Android id.
 */
public final class InstallIdFactory implements Factory<String> {
    public final AppModule module;
    public final Provider2<Application> application;

    public InstallIdFactory(AppModule module, Provider2<Application> application) {
        this.module = module;
        this.application = application;
    }

    @Override
    public String get() {
        // The module is asked on every get, and any caching is left to it; a null id is checked
        // before the id is returned.
        String value = module.provideInstallId(application.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
