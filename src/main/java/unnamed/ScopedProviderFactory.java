/*
 * Factory that gets a model and an integer preference from its two providers on each get, passes
 * both to the module's method and returns the result without a null check.
 */
package unnamed;

public final class ScopedProviderFactory implements Factory {
  public final AppModule2 factory;

  public final Provider2<ParcelableModel> primaryProvider;

  public final Provider2<Preference2<Integer>> secondaryProvider;

  public ScopedProviderFactory(
      AppModule2 factory,
      Provider2<ParcelableModel> primaryProvider,
      Provider2<Preference2<Integer>> secondaryProvider) {
    this.factory = factory;
    this.primaryProvider = primaryProvider;
    this.secondaryProvider = secondaryProvider;
  }

  @Override
  public Object get() {
    return factory.getAgreementVersionChange(primaryProvider.get(), secondaryProvider.get());
  }
}
