package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.TimeZone;

/**
 GSON time zone adapters.
 */
public class TimeZoneAdapters {

    public static final TypeAdapter<TimeZone> TIME_ZONE_ADAPTER = new TypeAdapter<TimeZone>() {
        @Override
        public TimeZone read(JsonReader input) throws IOException {
            if (input == null) {
                return null;
            }
            if (input.peek() == JsonToken.NULL) {
                input.nextNull();
                return null;
            }
            // Unknown IDs are not rejected, because TimeZone.getTimeZone falls back to GMT.
            return TimeZone.getTimeZone(input.nextString());
        }

        @Override
        public void write(JsonWriter writer, TimeZone value) throws IOException {
            // Writes the zone ID that read expects, or null for a null zone; a null writer writes nothing.
            if (writer != null && value != null) {
                writer.value(value.getID());
            } else if (writer != null) {
                writer.nullValue();
            }
        }
    };
}
