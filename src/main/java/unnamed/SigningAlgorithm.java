package unnamed;

/**
 * The HMAC signature algorithms a signed token can name: the name written in the token's header
 * and the JCA name of the MAC that makes the signature.
 */
public enum SigningAlgorithm {
    HS256("HS256", "HmacSHA256"),
    HS384("HS384", "HmacSHA384"),
    HS512("HS512", "HmacSHA512");

    /** The name in the token header ("alg"). */
    public final String value;

    /** The JCA name of the MAC algorithm. */
    public final String jcaName;

    SigningAlgorithm(String value, String jcaName) {
        this.value = value;
        this.jcaName = jcaName;
    }
}
