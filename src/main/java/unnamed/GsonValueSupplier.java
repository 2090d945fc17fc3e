/*
 * Lets Gson create objects of one fixed Type by handing each construct call to a
 * TypeTokenResolver.
 */
package unnamed;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.Type;

public class GsonValueSupplier implements ObjectConstructor {
    public final TypeTokenResolver constructorFactory;
    public final Type type;

    public GsonValueSupplier(ConstructorConstructor gson, TypeTokenResolver constructorFactory, Type cls) {
        this.constructorFactory = constructorFactory;
        this.type = cls;
    }

    @Override
    public Object construct() {
        // Each call resolves the type again, and nothing is cached here.
        return this.constructorFactory.resolve(this.type);
    }
}
