/*
 * Callable that puts off a three-string lookup until call() runs: it gets the owner's service,
 * calls prepare() on it, then returns what that service's store finds for the three saved strings.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class DeferredCall implements Callable {
  public DeferredCall(ServiceHolder owner, String first, String second, String third) {
    this.owner = owner;
    this.firstArg = first;
    this.secondArg = second;
    this.thirdArg = third;
  }
  public final ServiceHolder owner;
  public final String firstArg;
  public final String secondArg;
  public final String thirdArg;

  @Override public final Object call() {
    // prepare() runs on every call, each time before the lookup.
    ServiceHolder.getService(this.owner).prepare();
    return ServiceHolder.getService(this.owner).getStore().lookup(this.firstArg, this.secondArg, this.thirdArg);
  }
}
