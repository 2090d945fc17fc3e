/*
 * Combines the low and high warning preferences into a RangeValue through the module's
 * provideRange, and fails if the module yields null.
 */
package unnamed;

public final class ObservableFloatFactory implements Factory {
  public final ConfigModule module;

  public final Provider2<Preference2<Float>> warningLowProvider;

  public final Provider2<Preference2<Float>> warningHighProvider;

  public ObservableFloatFactory(ConfigModule module,
      Provider2<Preference2<Float>> warningLowProvider,
      Provider2<Preference2<Float>> warningHighProvider) {
    this.module = module;
    this.warningLowProvider = warningLowProvider;
    this.warningHighProvider = warningHighProvider;
  }

  @Override
  public Object get() {
    // Both preference providers are queried on every get. The low preference is passed first and
    // the high one second, so provideRange sees them in that order.
    final RangeValue<Float> pair = module.provideRange(warningLowProvider.get(),
        warningHighProvider.get());

    Preconditions.checkNotNull(pair, "Cannot return null from a non-@Nullable @Provides method");
    return pair;
  }
}
