/*
 * Each get call reads the clock from its provider at that moment and passes it to the module's
 * createDatabase, returning whatever database the module builds.
 */
package unnamed;

/**
 * Opens the app's database, stamped by the given clock.
 */
public final class AppDatabaseFactory implements Factory<AppDatabase> {
    public final AppModule2 module;
    public final Provider2<TimeSource> timeSource;

    public AppDatabaseFactory(AppModule2 module, Provider2<TimeSource> timeSource) {
        this.module = module;
        this.timeSource = timeSource;
    }

    @Override
    public AppDatabase get() {
        AppDatabase value = module.createDatabase(timeSource.get());
        // A null database from the module fails here with this message instead of reaching
        // callers.
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
