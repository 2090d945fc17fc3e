/*
 * Every service is registered through putService with a Service subclass whose newInstance calls a
 * factory with the service's registered algorithm name. One SPI class can therefore serve many
 * names and learn from that string which one was asked for. A RuntimeException thrown while
 * building the SPI is turned into a NoSuchAlgorithmException, which is what JCA getInstance
 * callers expect.
 */
package com.selrifen.skb.provider;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.function.Function;

/**
 * The JCA provider over the secure-key-box engine, named {@value #NAME}. Each service is made by
 * its SPI constructor, which takes the service's algorithm name.
 */
public final class SkbProvider extends Provider {
    private static final long serialVersionUID = 1L;

    public static final String NAME = "SKB";

    /**
     * The Provider constructor that takes a double version is deprecated in newer JDKs, but it is
     * still the one available on older ones.
     */
    @SuppressWarnings("deprecation")
    public SkbProvider() {
        super(NAME, 1.0, "Secure-key-box provider: ciphers, digests, signatures, key agreement, "
                + "key factories and generators over keys that stay in the engine");

        // A name such as AES can also appear under other service types because services are keyed
        // by type and algorithm together; registering the same type and algorithm twice would
        // replace the earlier service.
        for (String algorithm : new String[] {"AES", "DES", "DESede", "RSA", "ECCElGamal", "AESWrap"}) {
            add("Cipher", algorithm, SkbCipherSpi.class, SkbCipherSpi::new);
        }
        // This SPI has no constructor that takes a name, so the lambda drops the algorithm string.
        add("Cipher", "HighSpeedAES", SkbHighSpeedAesSpi.class, algorithm -> new SkbHighSpeedAesSpi());

        for (String algorithm : new String[] {"SHA-1", "SHA-224", "SHA-256", "SHA-384", "SHA-512", "MD5"}) {
            add("MessageDigest", algorithm, SkbMessageDigestSpi.class, SkbMessageDigestSpi::new);
        }

        for (String algorithm : new String[] {"NONEwithRSA", "SHA1withRSA", "SHA224withRSA", "SHA256withRSA",
                "SHA384withRSA", "SHA512withRSA", "MD5withRSA", "SHA1withRSAandMGF1", "SHA224withRSAandMGF1",
                "SHA256withRSAandMGF1", "SHA384withRSAandMGF1", "SHA512withRSAandMGF1", "MD5withRSAandMGF1",
                "ECDSA", "NONEwithECDSA", "SHA1withECDSA", "SHA224withECDSA", "SHA256withECDSA",
                "SHA384withECDSA", "SHA512withECDSA", "MD5withECDSA"}) {
            add("Signature", algorithm, SkbSignatureSpi.class, SkbSignatureSpi::new);
        }

        for (String algorithm : new String[] {"ECDH", "DH"}) {
            add("KeyAgreement", algorithm, SkbKeyAgreementSpi.class, SkbKeyAgreementSpi::new);
        }

        for (String algorithm : new String[] {"RSA", "EC"}) {
            add("KeyFactory", algorithm, SkbKeyFactorySpi.class, SkbKeyFactorySpi::new);
        }

        for (String algorithm : new String[] {"AES", "DES", "DESede", "HmacSHA1", "HmacSHA224", "HmacSHA256",
                "HmacSHA384", "HmacSHA512", "HmacMD5"}) {
            add("SecretKeyFactory", algorithm, SkbSecretKeyFactorySpi.class, SkbSecretKeyFactorySpi::new);
        }

        // SkbKeyGeneratorSpi matches its names case-sensitively, so these are its constant names.
        for (String algorithm : new String[] {"AES", "DES", "DESede", "HMACSHA1", "HMACSHA224", "HMACSHA256",
                "HMACSHA384", "HMACSHA512", "HMACMD5"}) {
            add("KeyGenerator", algorithm, SkbKeyGeneratorSpi.class, SkbKeyGeneratorSpi::new);
        }

        for (String algorithm : new String[] {"EC", "ECDH", "DH"}) {
            add("KeyPairGenerator", algorithm, SkbKeyPairGeneratorSpi.class, SkbKeyPairGeneratorSpi::new);
        }
    }

    /**
     * spiClass supplies only the class name that the Service reports; instances always come from
     * the factory, never from reflection on that class.
     */
    private void add(String type, String algorithm, Class<?> spiClass, Function<String, Object> factory) {
        putService(new SkbService(this, type, algorithm, spiClass.getName(), factory));
    }

    /** A service whose SPI is built from its algorithm name. */
    private static final class SkbService extends Service {
        private final Function<String, Object> factory;

        SkbService(Provider provider, String type, String algorithm, String className,
                   Function<String, Object> factory) {
            // The nulls mean no aliases and no attributes, so a service is found only under the
            // exact name it was registered with.
            super(provider, type, algorithm, className, null, null);
            this.factory = factory;
        }

        @Override
        public Object newInstance(Object constructorParameter) throws NoSuchAlgorithmException {
            try {
                // For example, Signature "SHA256withECDSA" calls new
                // SkbSignatureSpi("SHA256withECDSA").
                return factory.apply(getAlgorithm());
            } catch (RuntimeException e) {
                // Only RuntimeException is wrapped; an Error thrown by the factory propagates
                // unchanged.
                throw new NoSuchAlgorithmException("Cannot create " + getType() + "." + getAlgorithm(), e);
            }
        }
    }
}
