/*
 * A string resolved by position: getString reads index from the table's strings list on every
 * call.
 */
package unnamed;

public class StringIndexRef extends StringSource {

    public final StringTable table;
    public final int index;

    public StringIndexRef(StringTable table, int index) {
        this.table = table;
        this.index = index;
    }

    public String getString() {
        return table.strings.get(index);
    }
}
