/*
 * Builds the sensor library's database on each get call by fetching the repository from its
 * provider and passing it to the module's provideDatabase. The result goes through
 * Preconditions.checkNotNull with the @Provides message before it is returned.
 */
package unnamed;

/**
 * Gives the sensor library's database as the library takes it (SensorDependencies.provideDatabase).
 */
public final class DatabaseFactory implements Factory
{
    public final SensorDependencies module;

    public final Provider2<SensorRepository> repositoryProvider;

    public DatabaseFactory(SensorDependencies module, Provider2<SensorRepository> repositoryProvider)
    {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public Object get()
    {
        // The repository is fetched here rather than in the constructor, so the provider is asked
        // again on every get.
        Database value = module.provideDatabase(repositoryProvider.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
