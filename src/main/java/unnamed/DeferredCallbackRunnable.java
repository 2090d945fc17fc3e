/*
 * Runnable carrying a notifier, a code and a tag name/value pair, which it hands to the notifier's
 * listener and then removes that listener from the registry. This happens only if, at the moment
 * run executes, the listener is still in the registry's listener collection.
 */
package unnamed;

/**
 *  Work that delivers a deferred callback to a registered listener.
 */
public class DeferredCallbackRunnable implements Runnable {
    public final ListenerRegistry.Notifier notifier;
    public final int code;
    public final String tagName;
    public final String tagValue;

    public DeferredCallbackRunnable(ListenerRegistry.Notifier notifier, int code, String tagName,
        String tagValue
    ) {
      this.notifier = notifier;
      this.code = code;
      this.tagName = tagName;
      this.tagValue = tagValue;
    }

    @Override
    public void run() {
      // Check again that the listener is in the registry.
      if (ListenerRegistry.getListeners(notifier.registry).contains(ListenerRegistry.Notifier.getListener(notifier))) {
        // The pending mark is cleared before delivery, and the listener is removed right after it
        // is called.
        ListenerRegistry.Notifier.clearPending(notifier);
        ListenerRegistry.Notifier.getListener(notifier).deliver(ListenerRegistry.getSource(notifier.registry), code, tagName, tagValue);
        ListenerRegistry.removeListener(notifier.registry, ListenerRegistry.Notifier.getListener(notifier));
      }
    }
}
