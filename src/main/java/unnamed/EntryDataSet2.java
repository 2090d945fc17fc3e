/*
 * A marker subtype of EntryDataSet that adds no members of its own.
 */
package unnamed;

public interface EntryDataSet2<T extends Entry> extends EntryDataSet<T> {
}
