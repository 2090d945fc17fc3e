/*
 * Supplies the LayoutProvider by calling the module on each get, and passes it on only after
 * checking that the module did not return null.
 */
package unnamed;

/**
 * Gives the layout every screen is put into.
 */
public final class JobFactory implements Factory<LayoutProvider> {
    public final ProvidesModule module;

    public JobFactory(ProvidesModule module) {
        this.module = module;
    }

    @Override
    public LayoutProvider get() {
        LayoutProvider value = module.provideLayoutProvider();
        // A null from the module fails here with this message instead of reaching the screens.
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
