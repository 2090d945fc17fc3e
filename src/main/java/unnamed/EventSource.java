/*
 * Holds a listener list and an enabled flag set at construction.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class EventSource
{
  /**
   * Copy-on-write lets listeners be added while another thread iterates; duplicates are kept.
   */
  public CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

  public boolean enabled = false;

  public EventSource(boolean enabled) {
      this.enabled = enabled;
  }

  public void addListener(Listener listener) {
    listeners.add(listener);
  }
}
