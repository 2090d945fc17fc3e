// Stand-in for an internal of a token library (no served library holds it under this name): the encoder ByteEncoder.createDefault picks on Dalvik, where it takes the place of Base64Encoder; it delegates to the platform's android.util.Base64.
package unnamed;

import android.util.Base64;

/**
 * Standard Base64 through the platform encoder, padded and on one line, as Base64Encoder writes it.
 */
public class DalvikEncoder extends BinaryEncoder {
    @Override
    public String encode(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
