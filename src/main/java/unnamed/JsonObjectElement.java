package unnamed;

import java.util.Map;
import java.util.Set;

/**
 * A class representing an object type in JSON. An object consists of name-value pairs
 * where names are strings, and values are any other type of {@link JsonElement}.
 *
 */
public final class JsonObjectElement extends JsonElement
{
    public final AvlTreeMap<String, JsonElement> members = new AvlTreeMap<>();


    /**
     * Wraps a value in a {@link PrimitiveValue}, or returns {@link JsonNull#INSTANCE} for null.
     */
    public final JsonElement wrap(Object property)
    {
        return property == null ? JsonNull.INSTANCE : new PrimitiveValue(property);
    }


    /**
     * Adds a member; a null property is stored as {@link JsonNull#INSTANCE}.
     *
     * @param property the member object
     */
    public void add(final String key, final JsonElement property)
    {
        members.put(key, property == null ? JsonNull.INSTANCE : property);
    }


    public Set<Map.Entry<String, JsonElement>> entrySet()
    {
        // the entry set view is created lazily and cached on the map
        AvlTreeMap.EntrySet entries = members.entrySet;
        if(entries == null) {
            entries = members.new EntrySet();
            members.entrySet = entries;
        }
        // The cast goes through raw Set to get past generic checking; it is unchecked at runtime.
        return (Set<Map.Entry<String, JsonElement>>)(Set)entries;
    }


    @Override
    public boolean equals(final Object other)
    {
        // Equality compares members only, so objects with the same name-value pairs are equal.
        return other == this ||
               other instanceof JsonObjectElement && ((JsonObjectElement)other).members.equals(members);
    }


    @Override
    public int hashCode()
    {
        // The hash follows members so it stays consistent with equals.
        return members.hashCode();
    }
}
