/*
 * Supplier exposed through the static INSTANCE. get returns the ConfigValue from a delegate built
 * once in the constructor by JsonUtils.memoize over a FactoryWrapper around DefaultConfigValue.
 */
package unnamed;

public final class SingletonSupplier implements Supplier {
    public static SingletonSupplier INSTANCE = new SingletonSupplier();

    public final Supplier<ConfigValue> delegate;

    public SingletonSupplier() {
        delegate = JsonUtils.memoize(
                new FactoryWrapper<>(new DefaultConfigValue()));
    }

    @Override
    public final Object get() {
        return (ConfigValue) delegate.get();
    }
}
