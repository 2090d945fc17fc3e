package unnamed;

import java.lang.reflect.Type;

public interface ValueDeserializer<T> {
    T deserialize(JsonElement json, Type typeOfT, DeserializationContext context);
}
