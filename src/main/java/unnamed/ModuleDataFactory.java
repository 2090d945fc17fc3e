/*
 * Factory whose get() passes the provided Config to the module and returns the resulting data
 * source, throwing instead of returning null.
 */
package unnamed;

public final class ModuleDataFactory implements Factory {

    public final ConfigModule module;
    public final Provider2<Config> dataProvider;

    public ModuleDataFactory(ConfigModule module, Provider2<Config> dataProvider) {
        this.module = module;
        this.dataProvider = dataProvider;
    }

    @Override
    public Object get() {
        DataSource<SourceItem> dataSource = module.provideDataSource(dataProvider.get());
        Preconditions.checkNotNull(dataSource, "Cannot return null from a non-@Nullable @Provides method");
        return dataSource;
    }
}
