package unnamed;

public final class ScopedProviderFactory implements cPa {
  public final AppModule2 factory;

  public final BSa<ParcelableModel> primaryProvider;

  public final BSa<Preference2<Integer>> secondaryProvider;

  public ScopedProviderFactory(
      AppModule2 factory,
      BSa<ParcelableModel> primaryProvider,
      BSa<Preference2<Integer>> secondaryProvider) {
    this.factory = factory;
    this.primaryProvider = primaryProvider;
    this.secondaryProvider = secondaryProvider;
  }

  @Override
  public Object get() {
    return factory.getAgreementVersionChange(primaryProvider.get(), secondaryProvider.get());
  }
}
