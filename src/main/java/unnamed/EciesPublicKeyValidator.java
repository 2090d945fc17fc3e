/*
 * Validates an elliptic-curve public key when the object is constructed. The point from getW must
 * lie on the curve from getParams, or checkPointOnCurve throws GeneralSecurityException and no
 * instance is created.
 */
package unnamed;

import com.google.crypto.tink.hybrid.internal.EciesDemHelper;
import com.google.crypto.tink.internal.EllipticCurvesUtil;
import com.google.crypto.tink.proto.EcPointFormat;

import java.security.GeneralSecurityException;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

public final class EciesPublicKeyValidator implements HybridEncryptor {
	
  public EciesPublicKeyValidator(
      final ECPublicKey recipientPublicKey,
      final byte[] hkdfSalt,
      String hkdfHmacAlgo,
      EcPointFormat ecPointFormat,
      EciesDemHelper.Dem demHelper)
      throws GeneralSecurityException {
    // getW gives the public point, and getParams gives the curve that the point must satisfy.
    ECPoint point = recipientPublicKey.getW();
    ECParameterSpec spec = recipientPublicKey.getParams();
    EllipticCurvesUtil.checkPointOnCurve(point, spec.getCurve());	//Validate the key
  }
}
