/*
 * Each encryptArray call draws a fresh salt and IV from the shared SecureRandom and derives the
 * AES key through cipher(). The salt and IV are then stored in front of the ciphertext, so
 * decryptArray can read them back from fixed offsets and derive the same key from the same
 * password. Both directions go through one helper, so the key derivation and cipher settings
 * cannot drift apart.
 */
package com.selrifen.skb.provider;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password encryption of exported keys in key store entries: AES-256-GCM under a key made from the
 * password with PBKDF2-HMAC-SHA256. The output is salt (16 bytes), IV (12 bytes), then ciphertext.
 */
public final class SkbKeyStoreCipher {
    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 12;
    /**
     * Decryption derives its key with these same constants, so changing the salt or IV length, or
     * the iteration count, leaves entries that were already written unreadable.
     */
    private static final int ITERATIONS = 10000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private SkbKeyStoreCipher() {
    }

    public static byte[] encryptArray(byte[] data, char[] password) throws IOException {
        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(salt);
        RANDOM.nextBytes(iv);
        try {
            byte[] body = cipher(Cipher.ENCRYPT_MODE, password, salt, iv).doFinal(data);
            // GCM appends a 16-byte tag to the ciphertext, so a 32-byte input gives a 48-byte body
            // and an output of 16 + 12 + 48 = 76 bytes.
            byte[] out = new byte[SALT_LENGTH + IV_LENGTH + body.length];
            System.arraycopy(salt, 0, out, 0, SALT_LENGTH);
            System.arraycopy(iv, 0, out, SALT_LENGTH, IV_LENGTH);
            System.arraycopy(body, 0, out, SALT_LENGTH + IV_LENGTH, body.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IOException("Failed to encrypt key", e);
        }
    }

    /** Fails with IOException on a wrong password or altered data. */
    public static byte[] decryptArray(byte[] data, char[] password) throws IOException {
        // Input of at least 28 bytes but still missing the tag passes this check and then fails in
        // doFinal, which also ends as an IOException.
        if (data.length < SALT_LENGTH + IV_LENGTH) {
            throw new IOException("Encrypted key too short");
        }
        byte[] salt = Arrays.copyOfRange(data, 0, SALT_LENGTH);
        byte[] iv = Arrays.copyOfRange(data, SALT_LENGTH, SALT_LENGTH + IV_LENGTH);
        try {
            return cipher(Cipher.DECRYPT_MODE, password, salt, iv)
                    .doFinal(data, SALT_LENGTH + IV_LENGTH, data.length - SALT_LENGTH - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            throw new IOException("Failed to decrypt key", e);
        }
    }

    private static Cipher cipher(int mode, char[] password, byte[] salt, byte[] iv) throws GeneralSecurityException {
        // A null password is treated as an empty one on both sides, so data encrypted with null
        // decrypts with null; the 256 is the derived key length in bits.
        PBEKeySpec spec = new PBEKeySpec(password != null ? password : new char[0], salt, ITERATIONS, 256);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        // Clears only the spec's own copy of the password; the caller's array is left as it is.
        spec.clearPassword();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
