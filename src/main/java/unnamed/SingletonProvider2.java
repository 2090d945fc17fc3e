/*
 * Shared instance whose get returns the value of a memoized supplier that wraps a
 * MeasurementFlagsImpl, all built once in the constructor.
 */
package unnamed;

/**
 * Holds a memoized supplier of [MeasurementFlagsImpl] flags.
 */
public final class SingletonProvider2 implements Supplier {
    public static SingletonProvider2 INSTANCE = new SingletonProvider2();

    public final Supplier<MeasurementFlags4> provider;

    public SingletonProvider2() {
        MeasurementFlagsImpl flags = new MeasurementFlagsImpl();
        FactoryWrapper factory = new FactoryWrapper<>(flags);
        provider = JsonUtils.memoize(factory);
    }

    @Override
    public final Object get() {
        return provider.get();
    }
}
