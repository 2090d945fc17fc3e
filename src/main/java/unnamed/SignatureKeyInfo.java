/*
 * Protobuf-lite message holding an int version (field 1), a ParamsMessage2 publicKey (field 2) and
 * raw keyBytes (field 3), with its wire encoding written by hand. The static setters assign fields
 * directly. writeTo emits only non-default fields, and getSerializedSize computes the matching
 * byte count and caches it. dynamicMethod dispatches by method ordinal to create instances and
 * builders, merge through a visitor, parse from a CodedInputStream and lazily build the shared
 * parser. The static block creates DEFAULT_INSTANCE before any of these can run.
 */
package unnamed;

import java.io.IOException;

public final class SignatureKeyInfo extends GeneratedMessageLite<SignatureKeyInfo, SignatureKeyInfo.Builder> implements Arguments {
    public static final SignatureKeyInfo DEFAULT_INSTANCE;
    public static volatile MessageParser<SignatureKeyInfo> PARSER;
    public ByteString keyBytes;
    public ParamsMessage2 publicKey;
    public int version;

    public SignatureKeyInfo() {
        this.keyBytes = ByteString.EMPTY;
    }

    /**
     * Accepts any int, but 0 is the default and is then left out of the encoding.
     */
    public static void setVersion(SignatureKeyInfo signatureKeyInfo, int value) {
        signatureKeyInfo.version = value;
    }

    /**
     * Null is rejected with NullPointerException, so a publicKey set here is never null.
     */
    public static void setPublicKey(SignatureKeyInfo signatureKeyInfo, ParamsMessage2 value) {
        if (value == null) {
            throw new NullPointerException();
        }
        signatureKeyInfo.publicKey = value;
    }

    /**
     * Null is rejected; an empty ByteString is allowed but is not written by writeTo.
     */
    public static void setKeyBytes(SignatureKeyInfo signatureKeyInfo, ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        signatureKeyInfo.keyBytes = value;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws CodedOutputStream.b {
        // Defaults produce no bytes: version 0, an unset publicKey and empty keyBytes are skipped,
        // so a new instance writes nothing.
        if (this.version != 0) {
            output.Ma(1, this.version);
        }
        if (this.publicKey != null) {
            output.b(2, getPublicKey());
        }
        if (!this.keyBytes.isEmpty()) {
            output.b(3, this.keyBytes);
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 marks the size as not yet computed; the sum below is cached and returned on later
        // calls.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.version != 0) {
            // Terms are added only for the fields writeTo emits, so the cached size equals the
            // written length.
            size = 0 + CodedOutputStream.Ja(1, this.version);
        }
        if (this.publicKey != null) {
            size += CodedOutputStream.a(2, getPublicKey());
        }
        if (!this.keyBytes.isEmpty()) {
            size += CodedOutputStream.a(3, this.keyBytes);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    public ParamsMessage2 getPublicKey() {
        // An unset publicKey reads as ParamsMessage2.DEFAULT_INSTANCE rather than null.
        return this.publicKey == null ? ParamsMessage2.DEFAULT_INSTANCE : this.publicKey;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        boolean done = false;
        GeneratedMessageLite.Visitor visitor;
        SignatureKeyInfo signatureKeyInfo;
        // Dispatches on the ordinal of the requested method.
        switch (method.ordinal()) {
            case 4:
                return new SignatureKeyInfo();
            case 0:
                return DEFAULT_INSTANCE;
            case 3:
                return null;
            case 5:
                return new Builder();
            case 1:
                visitor = (GeneratedMessageLite.Visitor) arg0;
                signatureKeyInfo = (SignatureKeyInfo) arg1;
                // The visitor gets a has-value flag for each side: a nonzero version, or keyBytes
                // that are not the ByteString.EMPTY reference.
                this.version = visitor.a(this.version != 0, this.version, signatureKeyInfo.version != 0, signatureKeyInfo.version);
                this.publicKey = visitor.a(this.publicKey, signatureKeyInfo.publicKey);
                this.keyBytes = visitor.a(this.keyBytes != ByteString.EMPTY, this.keyBytes, signatureKeyInfo.keyBytes != ByteString.EMPTY, signatureKeyInfo.keyBytes);
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                while (!done) {
                    try {
                        // Tags are (field << 3) | wire type: 8 is field 1 as a varint, 18 and 26
                        // are fields 2 and 3 length-delimited, and 0 ends the input.
                        int n = input.HD();
                        if (n == 0) {
                            done = true;
                        } else if (n == 8) {
                            this.version = input.ED();
                        } else if (n == 18) {
                            // When publicKey is already set, the new message is passed to a
                            // builder made from the old one, and the aD result is stored.
                            ParamsMessage2.Builder builder = this.publicKey != null ? (ParamsMessage2.Builder) this.publicKey.toBuilder() : null;
                            this.publicKey = input.a(ParamsMessage2.DEFAULT_INSTANCE.eD(), extensionRegistryLite);
                            if (builder != null) {
                                builder.a(this.publicKey);
                                this.publicKey = (ParamsMessage2) builder.aD();
                            }
                        } else if (n == 26) {
                            this.keyBytes = input.readBytes();
                        } else if (!input.kf(n)) {
                            // Tags kf rejects end the loop.
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse failures leave as RuntimeException; an IOException is first
                        // wrapped in InvalidProtocolBufferException with its message.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                    }
                }
                break;
            case 6:
                // Like a completed parse, this ordinal falls through to return DEFAULT_INSTANCE.
                break;
            case 7:
                // The volatile read and the recheck under the lock create the parser at most once,
                // even when first calls run at the same time.
                if (PARSER == null) {
                    synchronized (SignatureKeyInfo.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    static {
        SignatureKeyInfo signatureKeyInfo = new SignatureKeyInfo();
        DEFAULT_INSTANCE = signatureKeyInfo;
        signatureKeyInfo.fD();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<SignatureKeyInfo, SignatureKeyInfo.Builder> implements Arguments {
        public Builder() {
            super(SignatureKeyInfo.DEFAULT_INSTANCE);
        }

    }

}
