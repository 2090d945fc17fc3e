/*
 * Fixed hash table built once from a map of SerializerKey to serializer, then searched either by
 * raw class or by AnnotatedMember. Each slot holds a singly linked chain of Bucket nodes, and
 * lookups walk the chain to the first node that is not typeless and matches.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class SerializerLookup {

    public final int hashMask;

    public final Bucket[] buckets;

    public SerializerLookup(Map<SerializerKey, ObjectSerializer<Object>> m)  {
        int size = m.size();
        // Small maps get twice their size in slots, larger ones 1.25 times; e.g. 10 entries need
        // 20, so the loop grows 8 to 16 to 32 and the mask is 31, while 100 entries need 125 and
        // get 128 slots.
        int needed = (size <= 64) ? (size+size) : (size+(size>>2));
        int hashMask = 8;
        while (hashMask < needed) { hashMask += hashMask; }
        this.hashMask = (hashMask-1);
        Bucket[] buckets = new Bucket[hashMask];
        Iterator<Map.Entry<SerializerKey, ObjectSerializer<Object>>> it = m.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<SerializerKey, ObjectSerializer<Object>> en = it.next();
            SerializerKey key = en.getKey();
            int index = (this.hashMask & key.hash);
            // New nodes are prepended, so entries sharing a slot are searched in reverse insertion
            // order.
            buckets[index] = new Bucket(buckets[index], key, en.getValue());
        }
        this.buckets = buckets;
    }

    public ObjectSerializer<Object> findByClass(Class<?> cls)
    {
        // The slot comes from the class name's hashCode, so a hit needs key.hash to agree with it
        // in the masked bits.
        Bucket bucket = this.buckets[(cls.getName().hashCode() & this.hashMask)];
        if (bucket == null) { return null; }
        if ((bucket.rawClass == cls) && !bucket.typeless) { return bucket.value; }
        do {
            bucket = bucket.next;
            if (bucket == null) { return null; }
        } while (!((bucket.rawClass == cls) && !bucket.typeless));
        return bucket.value;
    }

    public ObjectSerializer<Object> findByType(AnnotatedMember type)
    {
        Bucket bucket = this.buckets[((type.hash-1) & this.hashMask)];
        if (bucket == null) { return null; }
        if (!bucket.typeless && type.equals(bucket.typeKey)) { return bucket.value; }
        do {
            bucket = bucket.next;
            if (bucket == null) { return null; }
        } while (!(!bucket.typeless && type.equals(bucket.typeKey)));
        return bucket.value;
    }

    static final class Bucket {

        public final ObjectSerializer<Object> value;

        public final AnnotatedMember typeKey;

        public final Bucket next;

        public final Class<?> rawClass;

        public final boolean typeless;

        public Bucket(Bucket next, SerializerKey key, ObjectSerializer<Object> value)
        {
            this.next = next;
            this.value = value;
            this.typeless = key.typeless;
            this.rawClass = key.rawClass;
            this.typeKey = key.typeKey;
        }
    }
}
