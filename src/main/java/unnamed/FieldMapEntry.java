/*
 * A key-value entry of a FieldMap that orders by key and equals any Map.Entry with an equal key
 * and value, matching the Map.Entry rules for equals and hashCode. Writes go through setValue,
 * which first passes the owning map to its mutability check.
 */
package unnamed;

import java.util.Map;

public final class FieldMapEntry implements Comparable, Map.Entry {

  public final FieldMap owner;
  public final Comparable key;
  public Object value;

  public FieldMapEntry(FieldMap owner, Comparable key, Object value) {
    this.owner = owner;
    this.key = key;
    this.value = value;
  }

  @Override
  public final int compareTo(Object obj) {
    // Ordering uses only the key, so the key must be non-null and comparable with the other key,
    // and the argument must be a FieldMapEntry.
    return this.key.compareTo(((FieldMapEntry) obj).key);
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof Map.Entry) {
      Map.Entry entry = (Map.Entry) obj;
      if (this.key == null ? entry.getKey() == null : this.key.equals(entry.getKey())) {
        if (this.value == null ? entry.getValue() == null : this.value.equals(entry.getValue())) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public final Object getKey() {
    return this.key;
  }

  @Override
  public final Object getValue() {
    return this.value;
  }

  @Override
  public final int hashCode() {
    int i = 0;
    // A null key or value counts as 0, so key "a" with a null value hashes to "a".hashCode().
    int hashCode = this.key == null ? 0 : this.key.hashCode();
    if (this.value != null) {
      i = this.value.hashCode();
    }
    return hashCode ^ i;
  }

  @Override
  public final Object setValue(Object value) {
    FieldMap.checkMutable(this.owner);
    Object oldValue = this.value;
    this.value = value;
    return oldValue;
  }

  @Override
  public final String toString() {
    String keyText = String.valueOf(this.key);
    String valueText = String.valueOf(this.value);
    return new StringBuilder((keyText.length() + 1) + valueText.length()).append(keyText).append("=").append(valueText).toString();
  }
}
