/*
 * Tracks one level of JSON nesting during reading. Each scope knows its parent, reuses one cached
 * child for nested arrays or objects, and holds the current field name and value. advance and
 * claimField return small status codes that tell the caller where it stands among an array's
 * elements or an object's fields. An optional tracker catches repeated field names within one
 * object and throws ParseException on a repeat.
 */
package unnamed;

import java.util.HashSet;

/**
 * Nesting state of a JSON scope, with optional duplicate field name detection.
 */
public class JsonScope extends ReaderScope {
  public final JsonScope parent;

  /**
   * This is the single cached child that beginArray and beginObject reuse. Descending again at
   * this depth therefore allocates no new scope, and reset clears the child's leftover state
   * first.
   */
  public JsonScope child;

  public String fieldName;

  public Object value;

  /**
   * claimField sets this once it accepts a name in an object, and advance clears it when it
   * consumes that name. While it is set, a further claimField returns 4.
   */
  public boolean hasPending;

  public RequestBuilder tracker;

  public JsonScope(int type, JsonScope parent, RequestBuilder tracker){
    this.type = type;
    this.parent = parent;
    this.tracker = tracker;

    // Starting at -1 makes the first advance or claimField report position 0.
    this.index = -1;
  }

  @Override
  public final String getCurrentName() {
    return fieldName;
  }

  @Override
  public void setCurrentValue(Object v) {
    value = v;
  }

  @Override
  public Object getCurrentValue() {
    return value;
  }

  @Override
  public ReaderScope getParent() {
    return parent;
  }

  // Scope type 1 is an array, 2 is an object.
  public JsonScope beginArray(){
    JsonScope context = child;
    if (context == null) {
      // The child receives tracker.copy() rather than this scope's own tracker. It gets none when
      // this scope has none.
      context = new JsonScope(1, this, tracker == null ? null : tracker.copy());
      child = context;
    } else {
      context.reset(1);
    }

    return context;
  }

  public JsonScope beginObject(){
    JsonScope context = child;
    if (context == null) {
      context = new JsonScope(2, this, tracker == null ? null : tracker.copy());
      child = context;
    } else {
      context.reset(2);
    }

    return context;
  }

  public JsonScope endValue(){
    value = null;
    return parent;
  }

  /**
   * The result depends on the scope type. For an object it returns 2 when a claimed name is
   * pending, moving the index, and otherwise 5. For an array it returns 0 for the first element
   * and 1 after that; from index -1 the first call sees -1 < 0 and returns 0, and the next call
   * sees 0 and returns 1. Any other type returns 0 first and 3 afterwards.
   */
  public int advance(){
    if (type == 2) {
      if (hasPending) {
        hasPending = false;
        index++;
        return 2;
      }
      return 5;
    }
    if (type == 1) {
      return index++ < 0 ? 0 : 1;
    } else {
      index++;
      return index == 0 ? 0 : 3;
    }
  }

  public JsonScope reset(int type){
    this.type = type;
    index = -1;
    fieldName = null;
    hasPending = false;
    value = null;

    // Clearing the tracker's three slots lets a reused scope start duplicate detection with no
    // names remembered.
    if (tracker != null) {
      tracker.name = null;
      tracker.label = null;
      tracker.tags = null;
    }

    return this;
  }

  public int claimField(final String fieldName) {
    try {
      if (type == 2 && !hasPending) {
        hasPending = true;
        this.fieldName = fieldName;

        if (tracker != null) {
          boolean dupe;

          // The first two names are kept in plain fields. A third distinct name builds the
          // HashSet, seeded with both earlier names so they are still checked. For names a, b, c,
          // then a: a fills name, b fills label, and c makes the set {a, b, c}. The second a fails
          // to add, which triggers the exception.
          if (tracker.name == null) {
            tracker.name = fieldName;

            dupe = false;
          } else if (fieldName.equals(tracker.name)) {
            dupe = true;
          } else if (tracker.label == null) {
            tracker.label = fieldName;

            dupe = false;
          } else if (fieldName.equals(tracker.label)) {
            dupe = true;
          } else if (tracker.tags != null) {
            dupe = ! tracker.tags.add(fieldName);
          } else {
            tracker.tags = new HashSet<>(16);
            tracker.tags.add(tracker.name);
            tracker.tags.add(tracker.label);

            dupe = ! tracker.tags.add(fieldName);
          }

          if (dupe) {
            final Object value = tracker.value;
            throw new ParseException("Duplicate field '" + fieldName + "'",
                value instanceof JsonGenerator ? (JsonGenerator)value : null);
          }
        }

        // Returns 0 for the object's first field and 1 for later fields. A result of 4 means this
        // is not an object or a name is already pending.
        return index < 0 ? 0 : 1;
      } else {
        return 4;
      }
    } catch (Throwable thrown) {
      // Any throwable, including ParseException, is rethrown unchanged without wrapping or
      // declaring it.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
