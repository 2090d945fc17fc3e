/*
 * Creates instances by reflectively invoking a stored method with the requested class and a fixed
 * int, after the inherited assertInstantiable check.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInvoker extends InstanceCreator {

    public final int argument;

    public final Method invokedMethod;

    public ReflectiveInvoker(Method invokedMethod, int argument) {
        this.invokedMethod = invokedMethod;
        this.argument = argument;
    }

    @Override
    public <T> T invokeWith(Class<T> type) throws IllegalAccessException, InvocationTargetException {
        assertInstantiable(type);
        // The null receiver means the method must be static or invoke throws NullPointerException;
        // the int is boxed to Integer, and the unchecked cast defers any type mismatch to where
        // the caller uses the result.
        return (T)this.invokedMethod.invoke(null, new Object[]{type, this.argument});
    }
}
