/*
 * Singleton factory whose get always returns SharedValue.INSTANCE.
 */
package unnamed;

public final class ConstantProvider implements InstanceFactory {
  public static final ConstantProvider INSTANCE = new ConstantProvider();

  @Override
  public Object get() {
    return SharedValue.INSTANCE;
  }
}
