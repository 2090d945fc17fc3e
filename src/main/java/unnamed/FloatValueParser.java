/*
 * Stateless parser, shared through INSTANCE, that hands the reader and scale to
 * JsonUtils.readValue and returns what it reads.
 */
package unnamed;

import android.util.JsonReader;

import java.io.IOException;

public class FloatValueParser implements ValueParser {
    public static final FloatValueParser INSTANCE = new FloatValueParser();

    @Override
    public Object parse(JsonReader reader, float scale) throws IOException {
        return JsonUtils.readValue(reader, scale);
    }
}
