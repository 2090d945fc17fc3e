/*
 * Gives Gson a new, empty ConcurrentHashMap on every construct call, so each deserialized map gets
 * its own separate instance.
 */
package unnamed;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentMapFactory implements ObjectConstructor {
    public ConcurrentMapFactory(ConstructorConstructor gson) { }
    @Override public Object construct() { return new ConcurrentHashMap<>(); }
}
