// Stand-in for an internal of the measurement client library (no served library holds it under this name): only the members that EventBundle uses.
package unnamed;

import java.util.Iterator;

/**
 * Iterates over the parameter names of an {@link EventBundle}; the bundle cannot be changed
 * through it.
 */
public final class EventBundleIterator implements Iterator<String> {
    private final Iterator<String> keys;

    public EventBundleIterator(EventBundle eventBundle) {
        this.keys = EventBundle.getBundle(eventBundle).keySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return keys.hasNext();
    }

    @Override
    public String next() {
        return keys.next();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Remove not supported");
    }
}
