package unnamed;

import android.app.Application;

/**
 * Tells whether the device takes its time from the network, asked again on every get.
 */
public final class PendingFlagFactory implements Factory<Boolean> {
    public final ProvidesModule module;
    public final Provider2<Application> application;

    public PendingFlagFactory(ProvidesModule module, Provider2<Application> application) {
        this.module = module;
        this.application = application;
    }

    @Override
    public Boolean get() {
        Boolean value = module.provideAutoTimeEnabled(application.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
