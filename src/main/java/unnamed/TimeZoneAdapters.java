package unnamed;

import java.util.TimeZone;

/**
 GSON time zone adapters.
 */
public class TimeZoneAdapters {

    public static final TypeAdapter<TimeZone> TIME_ZONE_ADAPTER = new TypeAdapter<TimeZone>() {
        @Override
        public TimeZone read(JsonReader2 input) {
            if (input == null) {
                return null;
            }
            if (input.peek() == JsonToken2.NULL) {
                input.nextNull();
                return null;
            }
            // Unknown IDs are not rejected, because TimeZone.getTimeZone falls back to GMT.
            return TimeZone.getTimeZone(input.nextString());
        }

        @Override
        public void write(JsonWriter writer, TimeZone value) {
            // Writes the zone ID that read expects; a null writer or zone writes nothing.
            if (writer != null && value != null) {
                writer.value(value.getID());
            }
        }
    };
}
