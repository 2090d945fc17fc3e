package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JsonArray extends JsonElement implements Iterable<JsonElement> {
  public final List<JsonElement> elements = new ArrayList<>();

  /**
   * Adds the specified element to self.
   * @param element the element that needs to be added to the array.
   */
  public void add(JsonElement element) {
    // Null becomes JsonNull.INSTANCE, so add never stores null.
    if (element == null) {
      element = JsonNull.INSTANCE;
    }
    elements.add(element);
  }

  @Override
  public Iterator<JsonElement> iterator() {
    return elements.iterator();
  }

  /**
   * convenience method to get this array as a string if it contains a single element.
   *
   * @return get this element as a string value.
   * @throws IllegalStateException if the array does not contain exactly one element.
   */
  @Override
  public String getAsString() {
    // Only single-element arrays convert: ["5"] gives "5", while empty or longer arrays throw.
    if (elements.size() == 1) {
      return elements.get(0).getAsString();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object o) {
    // Element lists are compared in order, matching hashCode.
    return (o == this)
        || o instanceof JsonArray && ((JsonArray) o).elements.equals(elements);
  }

  @Override
  public int hashCode() {
    return elements.hashCode();
  }
}
