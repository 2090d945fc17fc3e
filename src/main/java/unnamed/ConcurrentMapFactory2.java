/*
 * Gives Gson a constructor that creates a new, empty, sorted ConcurrentSkipListMap on each
 * construct() call, ignoring the ConstructorConstructor it is given.
 */
package unnamed;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.util.concurrent.ConcurrentSkipListMap;

public class ConcurrentMapFactory2 implements ObjectConstructor {

    public ConcurrentMapFactory2(ConstructorConstructor gsonContext) {

    }

    @Override
    public Object construct() {
        return new ConcurrentSkipListMap<>();
    }
}
