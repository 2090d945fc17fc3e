/*
 * Shared instance whose get() delegates to a supplier built once, in the constructor, by wrapping
 * an ObjectFactory.
 */
package unnamed;

public final class SharedSupplier implements Supplier {

  public static SharedSupplier instance = new SharedSupplier();
  public final Supplier<Value> supplier;

  public SharedSupplier() {
    ObjectFactory fac = new ObjectFactory();
    this.supplier = JsonUtils.wrap(new FactoryWrapper<>(fac));
  }

  @Override
  public final Object get() {
    return supplier.get();
  }
}
