package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Facilitates the writing of {@link Object#toString()} methods.
 */
public final class ObjectDescription {
  public final Object object;
  public final List<String> fields;

  /**
   * Returns a class that facilitates writing the {@link Object#toString} method of {@code object}.
   */
  public ObjectDescription(Object object, DescriptionToken ignored) {
    // A null object is rejected here, so toString can call getClass on it safely.
    JsonUtils.checkNotNull(object);
    this.object = object;
    this.fields = new ArrayList<>();
  }

  /**
   * Adds a {@code name}, {@code value} pair to this instance appended after existing entries.
   */
  public final ObjectDescription add(String name, Object value) {
    // The name must be non-null. A null value prints as "null".
    fields.add(JsonUtils.checkNotNull(name) + "=" + value);
    return this;
  }

  /**
   * Returns a string containing each of the {@code toString} pairs.
   */
  @Override public final String toString() {
    // Example: a class Foo with add("a", 1) then add("b", null) gives "Foo{a=1, b=null}". With no
    // fields it gives "Foo{}".
    StringBuilder result = new StringBuilder(100)
        .append(object.getClass().getSimpleName())
        .append('{');

    int count = fields.size();
    for (int i = 0; i < count; i++) {
      result.append(fields.get(i));
      if (i < count - 1) {
        result.append(", ");
      }
    }
    return result.append('}').toString();
  }
}
