// Stand-in for an internal of the protobuf runtime (no served library holds it under this name): the privileged action UnsafeAccess runs to obtain sun.misc.Unsafe.
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;
import sun.misc.Unsafe;

/**
 * Returns the Unsafe instance held in a static field of Unsafe, or null when there is none.
 */
public final class UnsafeLoader implements PrivilegedExceptionAction<Unsafe> {
    @Override
    public Unsafe run() throws Exception {
        for (Field field : Unsafe.class.getDeclaredFields()) {
            field.setAccessible(true);
            Object value = field.get(null);
            if (Unsafe.class.isInstance(value)) {
                return Unsafe.class.cast(value);
            }
        }
        return null;
    }
}
