/*
 * Shared stateless reader that multiplies the value from dm.c(json) by scale and rounds it with
 * Math.round, returning it boxed.
 */
package unnamed;

import android.util.JsonReader;

import java.io.IOException;

public class RoundingJsonReader implements ru {

    public static final RoundingJsonReader INSTANCE = new RoundingJsonReader();

    @Override
    public Object a(final JsonReader json, final float scale) throws IOException {
        return Math.round(dm.c(json) * scale);
    }

}
