/*
 * Holds a shared instance whose get delegates to the provider built in the constructor. That
 * provider wraps a FactoryWrapper around a ProvidedValueImpl created immediately.
 */
package unnamed;

public final class SingletonProvider3 implements Supplier {
    public static SingletonProvider3 INSTANCE = new SingletonProvider3();

    public final Supplier<ProvidedValue> provider;

    public SingletonProvider3() {
        ProvidedValueImpl value = new ProvidedValueImpl();
        FactoryWrapper<ProvidedValueImpl> wrapper = new FactoryWrapper<>(value);
        provider = JsonUtils.lazyProvider(wrapper);
    }

    @Override
    public final Object get() {
        return (ProvidedValue) provider.get();
    }
}
