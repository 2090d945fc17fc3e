/*
 * Reads two numbers, either bare or as the first two elements of a JSON array, and returns them as
 * a ScaleXY after dividing each by 100 and scaling by the multiplier. Example: [50, 200] with
 * multiplier 1 gives 0.5 and 2.0.
 */
package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

public class JsonRangeParser implements ValueParser {
    public static final JsonRangeParser INSTANCE = new JsonRangeParser();

    @Override
    public Object parse(JsonReader reader, float multiplier) throws IOException {
        boolean isMulti = reader.peek() == JsonToken.BEGIN_ARRAY;
        if (isMulti) {
            reader.beginArray();
        }
        float begin = (float) reader.nextDouble();
        float end = (float) reader.nextDouble();
        // Values after the first two, such as a third array element, are skipped so that endArray
        // finds the close of the array.
        while (reader.hasNext()) {
            reader.skipValue();
        }
        if (isMulti) {
            reader.endArray();
        }
        return new ScaleXY(begin / 100f * multiplier, end / 100f * multiplier);
    }

}
