/*
 * Sorted array map whose makeImmutable also wraps list values in unmodifiable views for keys whose
 * Gzb flag is set, in both the array entries and the overflow entries.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ImmutableExtensionMap
    extends SortedArrayMap {
  public ImmutableExtensionMap(int capacity) {
    super(capacity, null);
  }

  @Override
  public Object put(Object key, Object value) {
    // Keys must be Zra.a instances; any other key throws ClassCastException.
    return super.put((Zra.a) key, value);
  }

  /** Make this map immutable. */
  @Override
  public void makeImmutable() {
    if (!isImmutable) {
      for (int i = 0; i < getArrayEntryCount(); ++i) {
        Map.Entry entry = getArrayEntry(i);
        if (((asa.f) entry.getKey()).Gzb) {
          List value = (List) entry.getValue();
          entry.setValue(Collections.unmodifiableList(value));
        }
      }
      for (Object overflow : getOverflowEntries()) {
        Map.Entry entry = (Map.Entry) overflow;
        if (((asa.f) entry.getKey()).Gzb) {
          List value = (List) entry.getValue();
          entry.setValue(Collections.unmodifiableList(value));
        }
      }
    }
    // The overflow map is replaced by an empty or unmodifiable view and the flag is set, so a
    // second call does nothing.
    if (!isImmutable) {
      overflowEntries = overflowEntries.isEmpty()
          ? Collections.emptyMap()
          : Collections.unmodifiableMap(overflowEntries);
      isImmutable = true;
    }
  }

}
