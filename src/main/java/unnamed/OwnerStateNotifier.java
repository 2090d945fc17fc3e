/*
 * Relays state changes to the owner's handler as message 1, with the boolean as its payload, so
 * they are handled on that handler's thread.
 */
package unnamed;

public final class OwnerStateNotifier implements StateMonitor.Listener {

  public final ApiRegistry owner;

  public OwnerStateNotifier(ApiRegistry owner) {
    this.owner = owner;
  }

  @Override
  public final void onStateChanged(final boolean connected) {
    ApiRegistry.getHandler(owner).sendMessage(ApiRegistry.getHandler(owner).obtainMessage(1, connected));
  }
}
