/*
 * Creates instances by calling a stored static method reflectively after checking that the
 * requested class can be instantiated.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInstanceCreator extends InstanceCreator {
    public final Method method;

    public ReflectiveInstanceCreator(Method method) {
        this.method = method;
    }

    @Override
    public <T> T createInstance(Class<T> cls) throws IllegalAccessException, InvocationTargetException {
        InstanceCreator.checkInstantiable(cls);
        // The null receiver requires a static method that accepts the class and Object.class; its
        // result is cast unchecked to T.
        return (T) this.method.invoke(null, cls, Object.class);
    }
}
