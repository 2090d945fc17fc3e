/*
 * Checks ECDSA verification inputs when constructed: the public key's point must lie on its curve,
 * and the hash must be a signature hash Tink's Validators accept.
 */
package unnamed;

import com.google.crypto.tink.subtle.EllipticCurves;
import com.google.crypto.tink.subtle.Enums.HashType;
import com.google.crypto.tink.subtle.Validators;

import java.security.GeneralSecurityException;
import java.security.interfaces.ECPublicKey;

public final class EcdsaVerifier implements SignatureVerifier {
    
    public EcdsaVerifier(final ECPublicKey pubKey, HashType hash, EllipticCurves.EcdsaEncoding encoding) throws GeneralSecurityException {
        // Runs before the hash check, so an off-curve key is reported first.
        Preconditions.checkPointOnCurve(pubKey.getW(), pubKey.getParams().getCurve());
        Validators.validateSignatureHash(hash);
        // Builds the JCA algorithm name from the enum name, for example SHA256 gives
        // "SHA256withECDSA".
        final String sigAlgorithm = hash + "withECDSA";
    }
    
}
