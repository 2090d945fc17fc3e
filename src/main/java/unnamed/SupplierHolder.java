/*
 * Builds one supplier per instance by wrapping a SimpleValueFactory in a FactoryWrapper and
 * passing it through MiscUtils.doubleCheck; get forwards to that supplier, and INSTANCE is a
 * shared holder.
 */
package unnamed;

public final class SupplierHolder implements Supplier {

    public final Supplier<SimpleValue> provider;

    public SupplierHolder() {
        SimpleValueFactory factory = new SimpleValueFactory();
        FactoryWrapper wrapper = new FactoryWrapper<>(factory);
        provider = MiscUtils.doubleCheck(wrapper);
    }

    @Override
    public final Object get() {
        return provider.get();
    }

    public static SupplierHolder INSTANCE = new SupplierHolder();
}
