package unnamed;

/**
 * Base of the app's in-memory JSON tree: JsonObjectElement, JsonArray, PrimitiveValue and
 * JsonNull. The tree goes over the wire through JsonTreeAdapter, which the app's Gson instances
 * register for this type and its subclasses.
 */
public abstract class JsonElement {

    /**
     * The element as a string; only primitives (and single-element arrays) have one.
     */
    public String getAsString() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    /**
     * This element as an object, or IllegalStateException when it is not one.
     */
    public JsonObjectElement getAsJsonObject() {
        if (this instanceof JsonObjectElement) {
            return (JsonObjectElement) this;
        }
        throw new IllegalStateException("Not a JSON Object: " + this);
    }

    /**
     * The element written as compact JSON.
     */
    @Override
    public String toString() {
        return JsonTreeAdapter.INSTANCE.toJson(this);
    }
}
