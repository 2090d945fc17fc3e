/*
 * Holds two public fields, a subscription handle and an enabled flag, with no logic.
 */
package unnamed;

public final class StateHolder {

  public sH<?> subscriptionHandle;

  public QX<Boolean> enabledFlag;
}
