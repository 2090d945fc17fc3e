/*
 * Holds one keystore record of three kinds: a secret key, a private key with its certificate path,
 * or a certificate path alone. Records are read from an SkbInputStream or built from a key or a
 * chain. Keys are kept only as engine-exported bytes encrypted with a password by
 * SkbKeyStoreCipher, and getKey decrypts them into new engine key objects. toStream writes fields
 * in the order the stream constructor reads them: type byte, alias, creation time, then algorithm
 * and encrypted key for key entries, then certificate path type and encoding for private-key and
 * certificate entries.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.provider.Helpers.SkbInputStream;
import com.selrifen.skb.provider.Helpers.SkbOutputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.CertPath;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;

/**
 * KeyStore entry for encrypted SecureKey or Certificate.
 */
public class SkbKeyStoreEntry {
    public final String alias;
    public final int type;
    public final Date creationDate;

    public final String algorithm;
    public final byte[] encExportedKey;

    public CertPath certPath;

    /**
     * Constant-initialized finals are constant variables, so they can serve as case labels. Their
     * values 1 to 3 are the type byte stored in the stream.
     */
    public final int SECRET_KEY_ENTRY = 1;
    public final int PRIVATE_KEY_ENTRY = 2;
    public final int CERT_ENTRY = 3;

    public SkbKeyStoreEntry(SkbInputStream in) throws IOException, CertificateException {
        // The type byte decides which fields follow; any value other than 1 to 3 ends in the
        // IOException of the default case.
        type = in.readByte();
        alias = in.readString();
        // Stored in the stream as epoch milliseconds, matching getTime in toStream.
        creationDate  = new Date(in.readLong());

        switch (type) {
            case SECRET_KEY_ENTRY:
                algorithm = in.readString();
                encExportedKey = in.readBytes();
                certPath = null;

                break;

            case PRIVATE_KEY_ENTRY:
                algorithm = in.readString();
                encExportedKey = in.readBytes();
                certPath = readCertPath(in);

                break;

            case CERT_ENTRY :
                algorithm = null;
                encExportedKey = null;
                certPath = readCertPath(in);

                break;

            default :
                throw new IOException();
        }
    }

    /**
     * Keys that are not already SkbKey are first translated through a fresh SkbProvider, secret
     * keys by SecretKeyFactory and private keys by KeyFactory. Only SkbSecretKey and SkbPrivateKey
     * are kept after that, and every failure, including the translation, surfaces as
     * KeyStoreException.
     */
    public SkbKeyStoreEntry(String alias, Key key, char[] pass, Certificate[] chain) throws KeyStoreException {
        this.alias = alias;
        this.creationDate = new Date();

        algorithm = key.getAlgorithm();
        try {
            if (!(key instanceof SkbKey)) {
                if (key instanceof SecretKey) {
                    key = SecretKeyFactory.getInstance(algorithm, new SkbProvider()).translateKey((SecretKey)key);
                }
                if (key instanceof PrivateKey) {
                    key = KeyFactory.getInstance(algorithm,new SkbProvider()).translateKey((PrivateKey)key);
                }
            }

            if (key instanceof SkbSecretKey) {
                type = SECRET_KEY_ENTRY;
                certPath = null;
            } else if (key instanceof SkbPrivateKey) {
                type = PRIVATE_KEY_ENTRY;
                // Private key entries need a non-null chain; updateCertPath throws otherwise.
                updateCertPath(chain);
            } else {
                throw new KeyStoreException("Unsupported key type: " + key.getClass());
            }

            // The engine's export of the key is encrypted with the given password, so the stored
            // bytes and the stream carry only the encrypted form.
            encExportedKey = SkbKeyStoreCipher.encryptArray(((SkbSecureKey) key).exportKey(), pass);
        }
        catch (Exception e) {
            throw new KeyStoreException(e);
        }
    }

    /**
     * A certificate-only entry; it carries no algorithm or key, and the chain must be non-null.
     */
    public SkbKeyStoreEntry(String alias, Certificate[] chain) throws KeyStoreException {
        this.alias = alias;
        this.creationDate = new Date();
        type = CERT_ENTRY;
        algorithm = null;
        encExportedKey = null;

        updateCertPath(chain);
    }

    /**
     * The path's type string comes first and picks the CertificateFactory, which then parses the
     * bytes written by certPath.getEncoded in toStream.
     */
    public static CertPath readCertPath(SkbInputStream in) throws IOException, CertificateException {
        String type = in.readString();
        return CertificateFactory.getInstance(type).generateCertPath(new ByteArrayInputStream(in.readBytes()));
    }

    public boolean isCert() {
        return type == CERT_ENTRY;
    }

    /**
     * Returns null for secret key entries, which never have a path; otherwise it returns the
     * certificates in path order.
     */
    public Certificate[] getCertificateChain() {
        if (certPath != null) {
            List certs = certPath.getCertificates();
            return (Certificate[]) certs.toArray(new Certificate[certs.size()]);
        } else {
            return null;
        }
    }

    public void toStream(SkbOutputStream out) throws IOException, CertificateEncodingException {
        out.writeByte(type);
        out.writeString(alias);
        out.writeLong(creationDate.getTime());
        switch (type) {
            case SECRET_KEY_ENTRY:
            case PRIVATE_KEY_ENTRY:
                out.writeString(algorithm);
                out.writeBytes(encExportedKey);
                break;

            case CERT_ENTRY:
                break;

            default:
                throw new IOException();
        }
        // Written after the key fields, so a private key entry's path follows its encrypted key,
        // the order the stream constructor reads.
        if (type == CERT_ENTRY || type == PRIVATE_KEY_ENTRY) {
            out.writeString(certPath.getType());
            out.writeBytes(certPath.getEncoded());
        }
    }

    /**
     * The stored bytes are decrypted with the password and wrapped as a new engine key of the
     * stored algorithm. Certificate entries return null.
     */
    public Key getKey(char[] pass) throws IOException {
        if (type == SECRET_KEY_ENTRY) {
            return new SkbSecretKey(algorithm, SkbKeyStoreCipher.decryptArray(encExportedKey,pass));
        } else if (type == PRIVATE_KEY_ENTRY) {
            return new SkbPrivateKey(algorithm, SkbKeyStoreCipher.decryptArray(encExportedKey,pass));
        } else {
            return null;
        }
    }

    public void updateCertPath(Certificate[] chain) throws KeyStoreException {
        // Secret key entries cannot hold a chain. The first certificate's type picks the factory,
        // so an empty array fails with an index exception rather than KeyStoreException.
        if (chain == null || type == SECRET_KEY_ENTRY) {
            throw new KeyStoreException("Invalid entry");
        }

        try {
            certPath = CertificateFactory.getInstance(chain[0].getType()).generateCertPath(Arrays.asList(chain));
        } catch (CertificateException e) {
            throw new KeyStoreException(e);
        }
    }
}
