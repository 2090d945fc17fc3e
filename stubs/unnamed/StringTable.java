// Stand-in for an internal of the dex file library (no served library holds it under this name): only the field that StringIndexRef reads.
package unnamed;

import java.util.List;

/**
 * The strings of a file, in index order.
 */
public class StringTable {
    public final List<String> strings;

    public StringTable(List<String> strings) {
        this.strings = strings;
    }
}
