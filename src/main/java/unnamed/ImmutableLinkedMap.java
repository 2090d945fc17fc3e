/*
 * Insertion-ordered map that can be frozen. Each mutating override first calls checkMutable, which
 * throws UnsupportedOperationException once the mutable flag is false. put and putAll also reject
 * null keys and values. equals and hashCode treat byte-array values by content, so two maps
 * holding equal arrays compare and hash alike. EMPTY is a shared frozen instance, and mutableCopy
 * produces a fresh editable copy.
 */
package unnamed;

import com.google.protobuf.Internal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class ImmutableLinkedMap<K, V> extends LinkedHashMap<K, V>
{
    /**
     * Frozen in the static block, so any put, putAll, remove or clear on it throws.
     */
    public static final ImmutableLinkedMap EMPTY;
    public boolean mutable = true;
    
    static {
        EMPTY = new ImmutableLinkedMap();
        ImmutableLinkedMap.EMPTY.mutable = false;
    }
    
    public ImmutableLinkedMap() {
    }
    
    public ImmutableLinkedMap(final Map<K, V> map) {
        super(map);
    }
    
    /**
     * Byte arrays are hashed by content to match the content comparison in equals. EnumLite values
     * throw, and a null argument throws NullPointerException from hashCode.
     */
    public static int valueHash(final Object o) {
        if (o instanceof byte[]) {
            return Internal.hashCode((byte[]) o);
        }
        if (o instanceof Internal.EnumLite) {
            throw new UnsupportedOperationException();
        }
        return o.hashCode();
    }
    
    public final void checkMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }
    
    /**
     * The copy always starts mutable, whatever the source's state. An empty source skips the copy
     * constructor.
     */
    public final ImmutableLinkedMap<K, V> mutableCopy() {
        if (this.isEmpty()) {
            return new ImmutableLinkedMap<K, V>();
        }
        return new ImmutableLinkedMap<K, V>(this);
    }
    
    public final void mergeFrom(final ImmutableLinkedMap<K, V> immutableLinkedMap) {
        this.checkMutable();
        if (!immutableLinkedMap.isEmpty()) {
            this.checkMutable();
            // Every key and value is checked for null before any entry is added, so a null
            // anywhere leaves this map unchanged.
            for (final K next : immutableLinkedMap.keySet()) {
                Objects.requireNonNull(next);
                Objects.requireNonNull(immutableLinkedMap.get(next));
            }
            // Keys already present keep their place in the iteration order and take the incoming
            // value.
            super.putAll(immutableLinkedMap);
        }
    }
    
    @Override
    public final void clear() {
        this.checkMutable();
        super.clear();
    }
    
    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        // An empty map answers with the shared immutable empty set.
        Set set;
        if (this.isEmpty()) {
            set = Collections.emptySet();
        }
        else {
            set = super.entrySet();
        }
        return (Set<Map.Entry<K, V>>)set;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof Map)) {
            return false;
        }
        // Any Map can compare equal. For example, {k → [1,2]} equals another map holding a
        // different array object with the same bytes.
        final Map map = (Map)o;
        boolean b = true;
        if (this != map) {
            if (this.size() != map.size()) {
                b = false;
            }
            else {
                // byte array values are compared by content
                for (final Map.Entry<K, V> entry : this.entrySet()) {
                    if (!map.containsKey(entry.getKey())) {
                        b = false;
                        break;
                    }
                    final Object value = entry.getValue();
                    final Object other = map.get(entry.getKey());
                    if (!(value instanceof byte[] && other instanceof byte[]
                            ? Arrays.equals((byte[]) value, (byte[]) other) : value.equals(other))) {
                        b = false;
                        break;
                    }
                }
            }
        }
        if (b) {
            return true;
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        final Iterator<Map.Entry<K, V>> iterator = this.entrySet().iterator();
        int n = 0;
        while (iterator.hasNext()) {
            final Map.Entry<K, V> entry = iterator.next();
            // Each entry adds key hash XOR value hash, and the sum does not depend on iteration
            // order. For example, one entry with hashes 6 and 3 gives 5.
            n += (valueHash(entry.getKey()) ^ valueHash(entry.getValue()));
        }
        return n;
    }
    
    @Override
    public final V put(final K k, final V v) {
        // The mutability check runs first, so a frozen map throws UnsupportedOperationException
        // even when given nulls.
        this.checkMutable();
        Objects.requireNonNull(k);
        Objects.requireNonNull(v);
        return super.put(k, v);
    }
    
    @Override
    public final void putAll(final Map<? extends K, ? extends V> map) {
        this.checkMutable();
        // Validation happens before super.putAll, so a rejected null leaves the map untouched.
        for (final K next : map.keySet()) {
            Objects.requireNonNull(next);
            Objects.requireNonNull(map.get(next));
        }
        super.putAll(map);
    }
    
    @Override
    public final V remove(final Object o) {
        this.checkMutable();
        return super.remove(o);
    }
}
