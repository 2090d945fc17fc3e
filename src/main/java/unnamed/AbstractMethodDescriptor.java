/*
 * Gives dex method references value semantics built from four parts: defining class, name, return
 * type and parameter types. compareTo orders by those parts in that sequence, and equals and
 * hashCode use the same parts with the parameters turned into strings. toString renders a
 * dexlib2-style descriptor, and subclasses supply the getters.
 */
package unnamed;

import com.google.common.base.Functions;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import org.jf.dexlib2.base.reference.BaseReference;
import org.jf.dexlib2.iface.reference.MethodReference;
import org.jf.util.CollectionUtils;

public abstract class AbstractMethodDescriptor extends BaseReference implements MethodReference {

    @Override
    public int compareTo(MethodReference method) {
        int result = getDefiningClass().compareTo(method.getDefiningClass());
        if (result != 0) return result;
        result = getName().compareTo(method.getName());
        if (result != 0) return result;
        result = getReturnType().compareTo(method.getReturnType());
        if (result != 0) return result;
        // Ties on class, name and return type fall to the parameter lists, which are compared
        // element by element in natural order; the raw Ordering cast lets that ordering apply to
        // the CharSequence elements.
        return CollectionUtils.compareAsIterable((Ordering) Ordering.natural(),
                                                          this.getParameterTypes(),
                                                          method.getParameterTypes());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof MethodReference)) {
            return false;
        }

        MethodReference other = (MethodReference) o;
        // Parameters are compared as strings, so lists that hold different CharSequence
        // implementations with the same text still match.
        return getDefiningClass().equals(other.getDefiningClass()) &&
               getName().equals(other.getName()) &&
               getReturnType().equals(other.getReturnType()) &&
               Lists.transform(getParameterTypes(), Functions.toStringFunction())
                        .equals(Lists.transform(other.getParameterTypes(), Functions.toStringFunction()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int result = getDefiningClass().hashCode();
        result = 31 * result + getName().hashCode();
        result = 31 * result + getReturnType().hashCode();
        // Hashes the same string-converted parameter list that equals compares, so equal
        // references get equal hash codes.
        return 31 * result + Lists.transform(getParameterTypes(), Functions.toStringFunction()).hashCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getDefiningClass())
          .append("->")
          .append(getName())
          .append('(');
        for (CharSequence cs : getParameterTypes()) {
            sb.append(cs);
        }
        sb.append(')')
          .append(getReturnType());
        return sb.toString();
    }
}
