/*
 * Wraps a message field whose value is resolved on demand. It also adapts map iteration so callers
 * see resolved messages instead of the wrapper. getValue runs ensureInitialized before reading
 * value, and equals, hashCode and toString all go through getValue, so comparing, hashing or
 * printing a field forces resolution. LazyFieldIterator passes plain entries through unchanged and
 * wraps entries whose value is a LazyMessageField in a LazyFieldEntry.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public class LazyMessageField extends LazyMessageFieldBase {

    public ProtoMessage lazyValue;

    @Override
    public boolean equals(Object obj) {
        return getValue().equals(obj);
    }

    public ProtoMessage getValue() {
        ensureInitialized(this.lazyValue);
        return this.value;
    }

    @Override
    public int hashCode() {
        return getValue().hashCode();
    }

    @Override
    public String toString() {
        return getValue().toString();
    }

    static class LazyFieldIterator<K> implements Iterator {

        public Iterator<Map.Entry<K, Object>> iterator;

        public LazyFieldIterator(Iterator<Map.Entry<K, Object>> it) {
            this.iterator = it;
        }

        public boolean hasNext() {
            return this.iterator.hasNext();
        }

        public Object next() {
            Map.Entry entry = this.iterator.next();
            // Builds a fresh LazyFieldEntry on each call, while remove still acts on the
            // underlying iterator.
            return entry.getValue() instanceof LazyMessageField ? new LazyFieldEntry(entry, null) : entry;
        }

        public void remove() {
            this.iterator.remove();
        }
    }

    static class LazyFieldEntry<K> implements Map.Entry<K, Object> {

        public Map.Entry<K, LazyMessageField> entry;

        public LazyFieldEntry(Map.Entry entry, AccessMarker marker) {
            this.entry = entry;
        }

        @Override
        public K getKey() {
            return this.entry.getKey();
        }

        @Override
        public Object getValue() {
            LazyMessageField value = this.entry.getValue();
            // A null wrapper yields null instead of forcing resolution.
            if (value == null) {
                return null;
            }
            return value.getValue();
        }

        @Override
        public Object setValue(Object obj) {
            if (obj instanceof ProtoMessage) {
                LazyMessageFieldBase field = this.entry.getValue();
                ProtoMessage newValue = (ProtoMessage) obj;
                ProtoMessage oldValue = field.value;
                // Clearing pendingBytes together with replacing value leaves the field holding
                // only the new message. The previous value is returned, as Map.Entry.setValue
                // requires.
                field.pendingBytes = null;
                field.value = newValue;
                return oldValue;
            }
            // Any value that is not a ProtoMessage, including null, is rejected with
            // IllegalArgumentException.
            throw new IllegalArgumentException("LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
        }
    }
}
