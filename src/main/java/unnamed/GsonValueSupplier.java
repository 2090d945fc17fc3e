package unnamed;

import java.lang.reflect.Type;

public class GsonValueSupplier implements ValueSupplier {
    public final InstanceFactory constructorFactory;
    public final Type type;

    public GsonValueSupplier(GsonContext gson, InstanceFactory constructorFactory, Type cls) {
        this.constructorFactory = constructorFactory;
        this.type = cls;
    }

    @Override
    public Object getValue() {
        // Resolves the type again on every call; nothing is cached here.
        return this.constructorFactory.resolve(this.type);
    }
}
