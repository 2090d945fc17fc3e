/*
 * Deserializer factory base holding two static lookup tables, filled when the class loads, that
 * map abstract map and collection type names to concrete classes, e.g. List to ArrayList and
 * SortedMap to TreeMap. Both tables are keyed by fully qualified name strings, so lookups must use
 * Class.getName() of the declared type.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import com.fasterxml.jackson.databind.deser.DeserializerFactory;
import com.fasterxml.jackson.databind.cfg.DeserializerFactoryConfig;
import com.fasterxml.jackson.databind.PropertyName;

public abstract class DefaultTypeMappings extends DeserializerFactory implements Serializable
{
    static {
        new PropertyName("@JsonUnwrapped");
    }

    /**
     * Map itself maps to LinkedHashMap, which keeps entries in insertion order.
     */
    public final static HashMap<String, Class<? extends Map> > MAP_IMPLEMENTATIONS = new HashMap<>();
    static {
        MAP_IMPLEMENTATIONS.put(Map.class.getName(), LinkedHashMap.class);
        MAP_IMPLEMENTATIONS.put(ConcurrentMap.class.getName(), ConcurrentHashMap.class);
        MAP_IMPLEMENTATIONS.put(SortedMap.class.getName(), TreeMap.class);
        MAP_IMPLEMENTATIONS.put(NavigableMap.class.getName(), TreeMap.class);
        // Concurrent interfaces map to concurrent classes so the declared type's thread-safety
        // contract still holds.
        MAP_IMPLEMENTATIONS.put(ConcurrentNavigableMap.class.getName(), ConcurrentSkipListMap.class);
    }

    /**
     * Both tables are public mutable HashMaps; after the static blocks they are only read in the
     * code shown.
     */
    public final static HashMap<String, Class<? extends Collection> > COLLECTION_IMPLEMENTATIONS = new HashMap<>();
    static {
        COLLECTION_IMPLEMENTATIONS.put(Collection.class.getName(), ArrayList.class);
        COLLECTION_IMPLEMENTATIONS.put(List.class.getName(), ArrayList.class);
        COLLECTION_IMPLEMENTATIONS.put(Set.class.getName(), HashSet.class);
        COLLECTION_IMPLEMENTATIONS.put(SortedSet.class.getName(), TreeSet.class);
        COLLECTION_IMPLEMENTATIONS.put(Queue.class.getName(), LinkedList.class);
        // Deque and NavigableSet are keyed by literal strings; these equal Class.getName() of
        // those interfaces, so lookups match as for the class-literal keys.
        COLLECTION_IMPLEMENTATIONS.put("java.util.Deque", LinkedList.class);
        COLLECTION_IMPLEMENTATIONS.put("java.util.NavigableSet", TreeSet.class);
    }


    /**
     * The config argument is ignored and no state is kept.
     */
    public DefaultTypeMappings(DeserializerFactoryConfig config) {
    }

}
