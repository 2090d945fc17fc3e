/*
 * Converts a JSON element into a value of the requested type, using the Gson context.
 */
package unnamed;

import com.google.gson.JsonDeserializationContext;

import java.lang.reflect.Type;

public interface ValueDeserializer<T> {
    T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context);
}
