/*
 * Shared supplier whose get returns ConfigValues from a delegate built by MiscUtils.memoize over a
 * FactoryWrapper of DefaultConfigValues.
 */
package unnamed;

public final class LazyHolder implements ValueSupplier {

  public static LazyHolder INSTANCE = new LazyHolder();
  public final ValueSupplier<ConfigValues> delegate;

  public LazyHolder() {
    this.delegate = MiscUtils.memoize(new FactoryWrapper<>(new DefaultConfigValues()));
  }

  @Override
  public final Object get() {
    return (ConfigValues)this.delegate.get();
  }
}
