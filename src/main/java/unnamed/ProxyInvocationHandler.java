/*
 * Handles calls on a dynamic proxy of a service interface: Object methods run on the handler
 * itself, default methods go to the platform when it has Java 8 types, and all others run the
 * service method the factory loads.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ProxyInvocationHandler implements InvocationHandler {
    public final ServiceFactory serviceFactory;
    public final Class<?> serviceInterface;
    public final Platform options;

    public ProxyInvocationHandler(ServiceFactory serviceFactory2, Class<?> serviceInterface2) {
        this.serviceFactory = serviceFactory2;
        this.serviceInterface = serviceInterface2;
        this.options = Platform.PLATFORM;
    }

    @Override
    public Object invoke(Object object, Method method, Object[] objArr) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, objArr);
        }
        if (this.options.hasJava8Types && method.isDefault()) {
            return this.options.invokeDefaultMethod(method, this.serviceInterface, object, objArr);
        }
        // A null argument array, as for no-parameter methods, is replaced by the shared empty
        // array.
        return this.serviceFactory.loadServiceMethod(method).invoke(objArr != null ? objArr : this.noArgs);
    }

    public final Object[] noArgs = new Object[0];
}
