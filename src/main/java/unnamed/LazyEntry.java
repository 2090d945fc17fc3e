/*
 * Wraps a map entry whose value is a lazy field. getKey passes through, getValue resolves and
 * returns the field's value, and setValue puts in a new message while dropping the field's cached
 * bytes.
 */
package unnamed;

import java.util.Map;

public final class LazyEntry<K> implements Map.Entry<K, Object> {
    public Map.Entry<K, LazyField> entry;

    public LazyEntry(Map.Entry entry, EntryMarker mutable) {
        this.entry = entry;
    }

    @Override
    public final K getKey() {
        return entry.getKey();
    }

    @Override
    public final Object getValue() {
        // A null stored field gives null without resolving anything.
        if (entry.getValue() != null) {
            LazyField.resolveValue();
            LazyFieldLite field = entry.getValue();
            return field.value;
        }
        return null;
    }

    @Override
    public final Object setValue(Object value) {
        if (!(value instanceof LazyMessageValue)) {
            throw new IllegalArgumentException(
                    "LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
        }
        LazyFieldLite field = entry.getValue();
        LazyMessageValue message = (LazyMessageValue) value;
        LazyMessageValue originalValue = field.value;
        // cachedBytes is cleared so the old encoded form is not served for the new value.
        field.cachedBytes = null;
        field.value = message;
        return originalValue;
    }
}
