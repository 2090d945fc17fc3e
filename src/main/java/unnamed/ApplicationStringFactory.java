/*
 * Factory whose get() asks the module for a locale tag derived from the provided Application and
 * returns that tag.
 */
package unnamed;

import android.app.Application;

public final class ApplicationStringFactory implements Factory {

    public final AppModule2 module;
    public final Provider2<Application> applicationProvider;

    public ApplicationStringFactory(AppModule2 module, Provider2<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Object get() {
        String localeTag = module.getLocaleTag(applicationProvider.get());
        // A null tag throws here with this message, so callers of get() never receive null.
        Preconditions.checkNotNull(localeTag, "Cannot return null from a non-@Nullable @Provides method");
        return localeTag;
    }
}
