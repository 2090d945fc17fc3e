/*
 * Keeps one process-wide registry with an observer list and a listener list, each guarded by
 * locking on the list itself. getInstance creates the instance on the first call, and
 * getObserverArray returns a copy of the observers.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Singleton registry of entries and listeners.
 */
public class ObserverRegistry {

    public interface Listener {
    }

    /**
     * The singleton instance for this registry.
     */
    public static ObserverRegistry mInstance;

    public final ArrayList<FormattedEntry> observers = new ArrayList<FormattedEntry>();

    public final ArrayList<Listener> listeners = new ArrayList<Listener>();

    public static synchronized ObserverRegistry getInstance() {
        if (mInstance == null) {
            mInstance = new ObserverRegistry();
        }

        return mInstance;
    }

    public FormattedEntry[] getObserverArray() {
        synchronized (observers) {
            FormattedEntry[] observerArray = new FormattedEntry[observers.size()];
            // The copy is made under the lock, so later changes to the list do not show in the
            // returned array.
            observerArray = observers.toArray(observerArray);
            return observerArray;
        }
    }

    public void addListener(Listener l) {
        synchronized (listeners) {
            // indexOf uses equals, so a listener equal to one already present is ignored;
            // removeListener drops only the first equal entry and does nothing when none matches.
            if (listeners.indexOf(l) >= 0) {
                return;
            }
            listeners.add(l);
        }
    }

    public void removeListener(Listener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

}
