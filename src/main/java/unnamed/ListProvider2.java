/*
 * Factory that reads the glucose-mode preference provider on every get call and hands it to the
 * module's provideList. The result is returned as an untyped Object, and nothing is cached.
 */
package unnamed;

public final class ListProvider2 implements Factory {
    public final ConfigModule factory;
    public final Provider2<Preference2<GlucoseMode>> listProvider;

    public ListProvider2(ConfigModule generalPreferencesModule,
                         Provider2<Preference2<GlucoseMode>> list) {
        this.factory = generalPreferencesModule;
        this.listProvider = list;
    }

    @Override
    public Object get() {
        return factory.provideList(listProvider.get());
    }
}
