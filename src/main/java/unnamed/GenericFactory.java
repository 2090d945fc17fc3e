/*
 * A Gson ObjectConstructor that creates a new AvlTreeMap on each construct call, so deserialized
 * values never share one map.
 */
package unnamed;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

public class GenericFactory implements ObjectConstructor {

    public GenericFactory(ConstructorConstructor type) {
    }

    @Override
    public Object construct() {
        return new AvlTreeMap<>();
    }
}
