/*
 * Parses a JSON object response and returns a FixedWaitTimeResponse for the first
 * nextRequestWaitMillis member, skipping all other members.
 */
package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

public abstract class WaitTimeResponse {

    public static WaitTimeResponse parse(Reader input) throws IOException {
        JsonReader reader = new JsonReader(input);
        try {
            reader.beginObject();
            // Only top-level members are examined; for example,
            // {"a":[1],"nextRequestWaitMillis":"500"} skips a whole and returns a wait of 500.
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (key.equals("nextRequestWaitMillis")) {
                    // The value may be sent either as a string or as a number.
                    if (reader.peek() == JsonToken.STRING) {
                        return new FixedWaitTimeResponse(Long.parseLong(reader.nextString()));
                    } else {
                        return new FixedWaitTimeResponse(reader.nextLong());
                    }
                } else {
                    reader.skipValue();
                }
            }
            // An object without the key, including an empty one, ends in IOException.
            throw new IOException("Response is missing nextRequestWaitMillis field.");
        } finally {
            // Closing the JsonReader also closes the input Reader, on success and on failure
            // alike.
            reader.close();
        }
    }
}
