// Stand-in for an internal of a token library (no served library holds it under this name): ByteEncoder.FALLBACK, which MacSigner uses for the signature of a signed token; it delegates to the JDK's URL-safe Base64 without padding, the form the app gives a token signature (SendTroubleshootingDataService.createAssertion).
package unnamed;

import java.util.Base64;

/**
 * URL-safe Base64 without padding, on one line.
 */
public class FallbackEncoder extends BinaryEncoder {
    @Override
    public String encode(byte[] input) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(input);
    }
}
