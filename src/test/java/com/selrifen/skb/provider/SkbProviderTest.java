/*
 * Checks that the security provider registered as SKB gives the same results as the JDK's own
 * providers. Its AES/CBC output must equal SunJCE's and decrypt back, and its SHA-256 must equal
 * SUN's. An EC signature it makes must verify under SunEC and fail on other data. Two ECDH key
 * agreements must give keys where each decrypts what the other encrypts. register runs once before
 * every test, because getInstance with a provider name fails until that provider is installed.
 */
package com.selrifen.skb.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Security;
import java.security.Signature;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;

/** The provider's services, looked up by its name, give what the JDK's own give. */
public class SkbProviderTest {

    /**
     * 32 ASCII bytes, exactly two AES blocks, as AES/CBC/NoPadding needs input in whole 16-byte
     * blocks.
     */
    private static final byte[] DATA = "glucose 5.6 mmol/L at 08:30 ....".getBytes(StandardCharsets.US_ASCII);

    @BeforeClass
    public static void register() {
        // Checked first so the provider is added only once per JVM, even when other test classes
        // have already installed it.
        if (Security.getProvider(SkbProvider.NAME) == null) {
            Security.addProvider(new SkbProvider());
        }
    }

    @Test
    public void aesEncryptsAsTheJdkAndDecrypts() throws Exception {
        // Fixed key and IV bytes (key 0..15, IV 0xf0 down to 0xe1), so both providers get
        // identical input and CBC output can be compared byte for byte.
        byte[] keyBytes = new byte[16];
        byte[] iv = new byte[16];
        for (int i = 0; i < 16; i++) {
            keyBytes[i] = (byte) i;
            iv[i] = (byte) (0xf0 - i);
        }
        // The key goes through the provider's own factory, so its cipher is given a key object
        // made by that provider.
        SecretKey key = SecretKeyFactory.getInstance("AES", "SKB").generateSecret(new SecretKeySpec(keyBytes, "AES"));
        Cipher encrypt = Cipher.getInstance("AES/CBC/NoPadding", "SKB");
        encrypt.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] cipherText = encrypt.doFinal(DATA);

        // The reference cipher gets the same raw bytes as a plain SecretKeySpec.
        Cipher jdk = Cipher.getInstance("AES/CBC/NoPadding", "SunJCE");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        assertArrayEquals(jdk.doFinal(DATA), cipherText);

        Cipher decrypt = Cipher.getInstance("AES/CBC/NoPadding", "SKB");
        decrypt.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        assertArrayEquals(DATA, decrypt.doFinal(cipherText));
    }

    @Test
    public void sha256DigestsAsTheJdk() throws Exception {
        assertArrayEquals(MessageDigest.getInstance("SHA-256", "SUN").digest(DATA),
                MessageDigest.getInstance("SHA-256", "SKB").digest(DATA));
    }

    @Test
    public void ecSignatureVerifiesWithTheJdk() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", "SKB");
        generator.initialize(256);
        KeyPair pair = generator.generateKeyPair();
        Signature signer = Signature.getInstance("SHA256withECDSA", "SKB");
        signer.initSign(pair.getPrivate());
        signer.update(DATA);
        byte[] signature = signer.sign();

        Signature verifier = Signature.getInstance("SHA256withECDSA", "SunEC");
        verifier.initVerify(pair.getPublic());
        verifier.update(DATA);
        assertTrue(verifier.verify(signature));
        // verify resets the Signature, so this check covers only the new bytes, which the
        // signature does not match.
        verifier.update("tampered".getBytes(StandardCharsets.US_ASCII));
        assertFalse(verifier.verify(signature));
    }

    /** The README's example: two ECDH key pairs agree on one AES key, which encrypts and decrypts. */
    @Test
    public void ecdhAgreedAesKeyEncryptsAndDecrypts() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("ECDH", SkbProvider.NAME);
        generator.initialize(256);
        KeyPair ours = generator.generateKeyPair();
        KeyPair theirs = generator.generateKeyPair();

        KeyAgreement agreement = KeyAgreement.getInstance("ECDH", SkbProvider.NAME);
        agreement.init(ours.getPrivate());
        // true marks this as the last phase. Both sides ask for the same algorithm name, so their
        // keys must match for the decryption to succeed.
        agreement.doPhase(theirs.getPublic(), true);
        SecretKey key = agreement.generateSecret("AES128");
        KeyAgreement other = KeyAgreement.getInstance("ECDH", SkbProvider.NAME);
        other.init(theirs.getPrivate());
        other.doPhase(ours.getPublic(), true);
        SecretKey otherKey = other.generateSecret("AES128");

        // Decryption must use the same IV as encryption; only the two keys come from different
        // sides of the agreement.
        IvParameterSpec iv = new IvParameterSpec(new byte[16]);
        Cipher encrypt = Cipher.getInstance("AES/CBC/NoPadding", SkbProvider.NAME);
        encrypt.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] cipherText = encrypt.doFinal(DATA);
        Cipher decrypt = Cipher.getInstance("AES/CBC/NoPadding", SkbProvider.NAME);
        decrypt.init(Cipher.DECRYPT_MODE, otherKey, iv);
        assertArrayEquals(DATA, decrypt.doFinal(cipherText));
        // Guards against a cipher that returns its input unchanged, which would also pass the
        // round trip.
        assertFalse(Arrays.equals(DATA, cipherText));
    }
}
