package unnamed;

import com.google.gson.GsonBuilder;
import com.google.gson.internal.LazilyParsedNumber;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

/**
 * Writes the app's in-memory JSON tree (JsonObjectElement, JsonArray, PrimitiveValue, JsonNull) as
 * JSON and reads JSON back into it. Every Gson the app builds registers it for JsonElement and its
 * subclasses, so upload payloads and domain data keep their JSON shape on the wire.
 */
public final class JsonTreeAdapter extends com.google.gson.TypeAdapter<JsonElement> {
    public static final JsonTreeAdapter INSTANCE = new JsonTreeAdapter();

    private JsonTreeAdapter() {
    }

    /**
     * Registers the adapter on the builder for JsonElement and every subclass.
     */
    public static GsonBuilder register(GsonBuilder builder) {
        return builder.registerTypeHierarchyAdapter(JsonElement.class, INSTANCE);
    }

    @Override
    public void write(JsonWriter out, JsonElement value) throws IOException {
        if (value == null || value instanceof JsonNull) {
            out.nullValue();
        } else if (value instanceof PrimitiveValue) {
            Object primitive = ((PrimitiveValue) value).value;
            if (primitive instanceof Boolean) {
                out.value((Boolean) primitive);
            } else if (primitive instanceof Number) {
                out.value((Number) primitive);
            } else {
                out.value(value.getAsString());
            }
        } else if (value instanceof JsonArray) {
            out.beginArray();
            for (JsonElement element : (JsonArray) value) {
                write(out, element);
            }
            out.endArray();
        } else if (value instanceof JsonObjectElement) {
            out.beginObject();
            for (Map.Entry<String, JsonElement> member : ((JsonObjectElement) value).entrySet()) {
                out.name(member.getKey());
                write(out, member.getValue());
            }
            out.endObject();
        } else {
            throw new IllegalArgumentException("Unknown JSON element " + value.getClass());
        }
    }

    @Override
    public JsonElement read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_OBJECT: {
                JsonObjectElement object = new JsonObjectElement();
                in.beginObject();
                while (in.hasNext()) {
                    object.add(in.nextName(), read(in));
                }
                in.endObject();
                return object;
            }
            case BEGIN_ARRAY: {
                JsonArray array = new JsonArray();
                in.beginArray();
                while (in.hasNext()) {
                    array.add(read(in));
                }
                in.endArray();
                return array;
            }
            case STRING:
                return new PrimitiveValue(in.nextString());
            case NUMBER:
                // Kept as text until asked for, so no precision is lost on the way through.
                return new PrimitiveValue(new LazilyParsedNumber(in.nextString()));
            case BOOLEAN:
                return new PrimitiveValue(in.nextBoolean());
            case NULL:
                in.nextNull();
                return JsonNull.INSTANCE;
            default:
                throw new IllegalStateException("Unexpected JSON token " + token);
        }
    }
}
