package unnamed;

import com.torvodor.app.services.SendTroubleshootingDataService;

import java.nio.charset.Charset;
import java.security.Key;

/**
 * A {@link StringResolver} implementation that produces an encoded signature of a string.
 */
public class MacSigner implements StringResolver {

    public static final Charset US_ASCII = Charset.forName("US-ASCII");
    public final MessageSigner signer;

    /**
     * Constructs a new instance with the specified arguments
     *
     * @param signerFactory factory for creating signing instances
     * @param algorithm     algorithm to use when generating signatures
     * @param key           key to use when generating signatures
     */
    public MacSigner(SignerSource signerFactory, SigningAlgorithm algorithm, Key key) {
        Checks.notNull(signerFactory, "SignerFactory argument cannot be null.");
        SendTroubleshootingDataService.SignerSourceImpl factory = (SendTroubleshootingDataService.SignerSourceImpl) signerFactory;
        this.signer = new SendTroubleshootingDataService.MacMessageSigner(algorithm, key);
    }

    /**
     * Transforms a given String into an encoded signature of its US-ASCII bytes.
     *
     * @param message The string to sign
     * @return The encoded signature
     */
    @Override
    public String resolve(String message) {
        byte[] data = message.getBytes(US_ASCII);
        byte[] signatureBytes = ((SendTroubleshootingDataService.MacMessageSigner) this.signer).sign(data);
        return ByteEncoder.FALLBACK.encode(signatureBytes);
    }
}
