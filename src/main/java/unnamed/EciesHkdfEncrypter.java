/*
 * Hybrid cipher type constructed from a recipient EC private key, an HKDF salt and HMAC algorithm
 * name, an EC point format and a DEM helper.
 */
package unnamed;

import com.google.crypto.tink.hybrid.internal.EciesDemHelper;
import com.google.crypto.tink.proto.EcPointFormat;

import java.security.interfaces.ECPrivateKey;

public final class EciesHkdfEncrypter implements HybridCipher {
    public EciesHkdfEncrypter(
            final ECPrivateKey recipientPrivateKey,
            final byte[] hkdfSalt,
            String hkdfHmacAlgo,
            EcPointFormat ecPointFormat,
            EciesDemHelper.Dem demHelper) {
    }
}
