/*
 * Each get() returns the TimeSource that AppModule2.createUserProfile gives, after the null check;
 * nothing is cached, so the module decides each time.
 */
package unnamed;

/**
 * Gives the app's clock.
 */
public final class TimeSourceFactory implements Factory<TimeSource> {
    public final AppModule2 module;

    public TimeSourceFactory(AppModule2 module) {
        this.module = module;
    }

    @Override
    public TimeSource get() {
        TimeSource value = module.createUserProfile();
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
