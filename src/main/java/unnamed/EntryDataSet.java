/*
 * Marker interface for data sets limited to Entry subtypes; it adds no members.
 */
package unnamed;

public interface EntryDataSet<T extends Entry> extends ConstrainedType<T> {
}
