package unnamed;

import java.util.List;

public interface ProtoList extends List {

    void add(LazyByteString lazyByteString);

    Object getAt(int i);

    List<?> asList();

    ProtoList copy();
}
