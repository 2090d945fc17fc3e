package unnamed;

import android.app.Application;

/**
 * Tells whether the device has a connected network, asked again on every get.
 */
public final class BootFlagFactory implements Factory<Boolean> {
    public final EventModule module;
    public final Provider2<Application> application;

    public BootFlagFactory(EventModule module, Provider2<Application> application) {
        this.module = module;
        this.application = application;
    }

    @Override
    public Boolean get() {
        Boolean value = module.provideNetworkConnected(application.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
