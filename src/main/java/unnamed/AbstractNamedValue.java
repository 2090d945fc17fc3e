/*
 * Gives subclasses an ordering, equality and hash that all read the name first and then the value,
 * treating both this object and the other one as NamedValue.
 */
package unnamed;

/**
 * Compares, tests equality and hashes by name first, then by value.
 */
public abstract class AbstractNamedValue implements NamedComparable {

    static {
        new NamedValueDefaults();
    }

    @Override
    public int compareTo(Object another) {
        final NamedValue a = (NamedValue) this;
        final NamedValue b = (NamedValue) another;

        final int cn = a.getName().compareTo(b.getName());
        // The value only breaks a name tie; names "a" and "b" order by name alone, whatever their
        // values.
        return cn != 0 ? cn : a.value.compareTo(b.value);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null || !(obj instanceof NamedComparable)) {
            return false;
        }

        final NamedValue a = (NamedValue) this;
        final NamedValue b = (NamedValue) obj;

        return a.getName().equals(b.getName())
                && a.value.equals(b.value);
    }

    @Override
    public int hashCode() {
        final NamedValue a = (NamedValue) this;

        return a.getName().hashCode() * 31 + a.value.hashCode();
    }
}
