/*
 * Presents a ProtoList as a read-only list of strings. Reads pass to the wrapped list, and add of
 * a ByteString throws. The add, set and remove inherited from AbstractList throw
 * UnsupportedOperationException by default.
 */
package unnamed;

import com.google.protobuf.ByteString;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/** Wraps another {@link ProtoList} and does not allow modification of it. */
@SuppressWarnings("serial")
public final class UnmodifiableLazyStringList extends AbstractList<String> implements ProtoList, RandomAccess {
    public final ProtoList list;

    public UnmodifiableLazyStringList(ProtoList list) {
        this.list = list;
    }

    @Override
    public String get(int index) {
        // Each element is cast to String, so a delegate returning any other type at that index
        // fails with ClassCastException.
        return (String) list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void add(ByteString value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object getAt(int index) {
        return list.getAt(index);
    }

    /** Returns this object. */
    @Override
    public ProtoList copy() {
        return this;
    }

    @Override
    public List<?> asList() {
        return list.asList();
    }

    @Override public Iterator<String> iterator() {
        // Both iterators are built over this wrapper rather than over the delegate list.
        return new StringKeyIterator(this);
    }

    @Override public ListIterator<String> listIterator(final int index) {
        return new StringListIterator(this, index);
    }

    public static ProtoList delegateOf(UnmodifiableLazyStringList wrapper) {
        return wrapper.list;
    }
}
