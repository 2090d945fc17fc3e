/*
 * Turns a ResponseBody into an object by running the JSON reader through a Gson TypeAdapter,
 * requiring the whole document to be consumed.
 */
package unnamed;

import com.google.gson.Gson;

import java.io.Reader;

public final class GsonResponseBodyConverter<T> implements BodyConverter {
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public Object convert(Object responseBody) {
        ResponseBody value = (ResponseBody) responseBody;
        Reader reader = value.knb;
        // The Reader is built once and stored in knb, so a later conversion of the same body
        // reuses it.
        if (reader == null) {
            reader = new ResponseBody.a(value.source(), value.charset());
            value.knb = reader;
        }
        JsonReader2 jsonReader = this.gson.newJsonReader(reader);
        try {
            Object result = this.adapter.a(jsonReader);
            // Leftover content after the value causes a ProcessingException instead of a partial
            // result.
            if (jsonReader.peek() == JsonToken2.END_DOCUMENT) {
                return result;
            }
            throw new ProcessingException("JSON document was not fully consumed.");
        } finally {
            // The body is closed on every path, whether parsing succeeded or threw.
            value.close();
        }
    }

}
