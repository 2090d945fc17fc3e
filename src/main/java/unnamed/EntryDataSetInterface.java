/*
 * Data-set interface fixed to Entry elements, adding no members itself.
 */
package unnamed;

public interface EntryDataSetInterface extends DataSetInterface<Entry> {
}
