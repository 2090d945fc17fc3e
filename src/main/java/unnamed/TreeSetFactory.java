/*
 * Gson object constructor that returns a new, empty TreeSet, sorted by natural order, on each
 * construct call.
 */
package unnamed;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.util.TreeSet;

public class TreeSetFactory implements ObjectConstructor {
    public TreeSetFactory(ConstructorConstructor rules) {
    }

    @Override
    public Object construct() {
        return new TreeSet<>();
    }
}
