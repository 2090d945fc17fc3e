/*
 * Stores protobuf extensions keyed by object identity and field number. There are two lazily
 * created shared registries: getFullInstance builds a map-backed one by reflection, and
 * getLiteInstance hands out the EMPTY registry. Both use double-checked locking on the class, and
 * their volatile fields keep other threads from seeing a half-set instance.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ProtoRegistry {
  public static volatile ProtoRegistry sInstance;

  public static final ProtoRegistry EMPTY = new ProtoRegistry(true);

  public final Map<ObjectIntKey, GeneratedMessageLite.GeneratedExtension<?, ?>> extensions;
  public static volatile ProtoRegistry sFullInstance;

  public static ProtoRegistry getFullInstance() {
    ProtoRegistry result = sFullInstance;
    // The first check skips the lock once the instance exists; the second, under the lock, stops
    // two threads from each creating one.
    if (result == null) {
      synchronized (ProtoRegistry.class) {
        result = sFullInstance;
        if (result == null) {
          result = ReflectionUtil.createInstance(ProtoRegistry.class);
          sFullInstance = result;
        }
      }
    }
    return result;
  }

  /**
   * Get an empty instance.
   */
  public static ProtoRegistry getLiteInstance() {
    ProtoRegistry result = sInstance;
    if (result == null) {
      synchronized (ProtoRegistry.class) {
        result = sInstance;
        if (result == null) {
          result = EMPTY;
          sInstance = result;
        }
      }
    }
    return result;
  }


  public ProtoRegistry() {
    extensions = new HashMap<ObjectIntKey, GeneratedMessageLite.GeneratedExtension<?, ?>>();
  }


  public ProtoRegistry(boolean emptyCollection) {
    // The argument is ignored; the map is immutable, so a put on it throws
    // UnsupportedOperationException.
    extensions = Collections.emptyMap();
  }


  static final class ObjectIntKey {

    public final Object object;
    public final int number;


    public ObjectIntKey(Object object, int number) {
      this.object = object;
      this.number = number;
    }


    @Override
    public final boolean equals(Object obj) {


      if (!(obj instanceof ObjectIntKey)) {
        return false;
      }
      ObjectIntKey other = (ObjectIntKey) obj;
      // Compares the objects with ==, so two distinct but equal objects give different keys.
      return object == other.object && number == other.number;
    }


    @Override
    public final int hashCode() {
      // Uses identity, like equals. Example: an identity hash of 2 with number 5 gives 2 * 65535 +
      // 5 = 131075.
      return System.identityHashCode(object) * ((1 << 16) - 1) + number;
    }
  }
}
