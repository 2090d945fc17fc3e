/*
 * Reads a JSON value with a scale factor by delegating to JsonUtils.readValue; one shared INSTANCE
 * is provided.
 */
package unnamed;

import android.util.JsonReader;

import java.io.IOException;

public class ScaledFloatAdapter implements ValueParser {
    public static final ScaledFloatAdapter INSTANCE = new ScaledFloatAdapter();

    @Override
    public Object parse(JsonReader jsonReader, float scale) throws IOException {
        return JsonUtils.readValue(jsonReader, scale);
    }
}
