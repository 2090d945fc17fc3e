/*
 * Factory whose get call reads both providers and passes their values to the module's
 * getUpdatedAgreementVersion, returning the result as an untyped Object.
 */
package unnamed;

public final class ComboProvider implements Factory {
    public final AppModule2 factory;
    public final Provider2<ParcelableModel> firstProvider;
    public final Provider2<Preference2<Integer>> secondProvider;

    public ComboProvider(AppModule2 module, Provider2<ParcelableModel> provider, Provider2<Preference2<Integer>> provider2) {
        this.factory = module;
        this.firstProvider = provider;
        this.secondProvider = provider2;
    }

    @Override
    public Object get() {
        // Each call queries both providers again, first before second, and keeps nothing.
        return factory.getUpdatedAgreementVersion(firstProvider.get(), secondProvider.get());
    }
}
