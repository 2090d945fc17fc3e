/*
 * Reads one property from any object by reflection. It calls the descriptor's read method when
 * there is one and otherwise reads the field directly. No per-object state is kept, so bindTo
 * returns the accessor itself. Two accessors match only when their scope and descriptor are the
 * same instances.
 */
package unnamed;

import java.lang.reflect.Method;

public class ReflectivePropertyAccessor extends PropertyAccessor
{
    public final PropertyDescriptor descriptor;

    public ReflectivePropertyAccessor(ObjectIdInfo info, PropertyDescriptor descriptor) {
        super(info.scope);
        this.descriptor = descriptor;
    }

    public ReflectivePropertyAccessor(Class<?> type, PropertyDescriptor descriptor) {
        super(type);
        this.descriptor = descriptor;
    }

    @Override
    public Key2<Object> bindTo(Object compontent) {
        return this;
    }

    @Override
    public boolean isSameAs(Key2<?> o) {
        // Requires the exact class, so an instance of a subclass never matches.
        return (o.getClass() == ReflectivePropertyAccessor.class) &&
                ((ReflectivePropertyAccessor) o).scope == this.scope &&
                ((ReflectivePropertyAccessor) o).descriptor == this.descriptor;
    }

    @Override
    public Object getValue(Object component) {
        try {
            Method readMethod = descriptor.readMethod;
            return readMethod == null ?
                    descriptor.field.get(component) :
                    readMethod.invoke(component);
        }catch (RuntimeException e){
            throw e;
        }catch (Exception e) {
            throw new IllegalStateException("Problem accessing property '" +
                    descriptor.info.name + "': " + e.getMessage(), e);
        }
    }
}
