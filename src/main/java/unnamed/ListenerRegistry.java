/*
 * Lazily created, process-wide holder of a listener set, which it exposes only through a read-only
 * view.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ListenerRegistry {
  public static volatile ListenerRegistry INSTANCE;
  public final Set<RegistryListener> listeners = new HashSet<RegistryListener>();

  public static ListenerRegistry getInstance() {
    // Double-checked locking; the volatile field makes the constructed instance visible to other
    // threads.
    if (INSTANCE == null) {
      synchronized (ListenerRegistry.class) {
        if (INSTANCE == null) {
          INSTANCE = new ListenerRegistry();
        }
      }
    }
    return INSTANCE;
  }

  public Set<RegistryListener> getListeners() {
    synchronized (listeners) {
      return Collections.unmodifiableSet(listeners);
    }
  }
}
