/*
 * A list of strings that also accepts ByteString elements and can copy itself.
 */
package unnamed;

import com.google.protobuf.ByteString;
import java.util.List;

public interface ProtoList extends List<String> {

    void add(ByteString lazyByteString);

    Object getAt(int i);

    List<?> asList();

    ProtoList copy();
}
