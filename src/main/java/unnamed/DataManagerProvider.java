/*
 * Factory that, on each get call, asks the module to build a DataManager from the current marker
 * and database values. It then checks the result before returning it.
 */
package unnamed;

public final class DataManagerProvider implements Factory {
    public final AppModule2 module;

    public final Provider2<Marker2> markerProvider;

    public final Provider2<AppDatabase> databaseProvider;

    public DataManagerProvider(
            AppModule2 module,
            Provider2<Marker2> markerProvider,
            Provider2<AppDatabase> databaseProvider) {
        this.module = module;
        this.markerProvider = markerProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        DataManager dataManager = module.createReadingRepository(markerProvider.get(), databaseProvider.get());
        // The result goes through Preconditions.checkNotNull, with a message saying a null return
        // is not allowed, before it is handed back.
        Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable @Provides method");
        return dataManager;
    }
}
