/*
 * Each get() asks the app module to create the analytics tracker and refuses a null result.
 */
package unnamed;

/**
 * Gives the app's analytics tracker.
 */
public final class AlarmStoreFactory implements Factory<AlarmStore> {
    public final AppModule2 module;

    public AlarmStoreFactory(AppModule2 module) {
        this.module = module;
    }

    @Override
    public AlarmStore get() {
        // Whether every call gets the same tracker depends on createAnalytics, not on this
        // factory.
        AlarmStore value = module.createAnalytics();
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
