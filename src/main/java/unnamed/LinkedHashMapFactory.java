/*
 * Gson object constructor that returns a new empty LinkedHashMap on each call, so deserialized map
 * entries keep their insertion order.
 */
package unnamed;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.util.LinkedHashMap;

public class LinkedHashMapFactory implements ObjectConstructor {
    public LinkedHashMapFactory(ConstructorConstructor gsonContext) {
    }

    @Override
    public Object construct() {
        return new LinkedHashMap();
    }
}
