/*
 * Lite message with three integer fields: key type, value type and a hash enum. writeTo and
 * getSerializedSize both skip fields that hold their default, so the two must use the same
 * conditions or the computed size will not match the bytes written. The base class uses
 * dynamicMethod as its single entry point for the default instance, merging, parsing, builder
 * creation and a lazily created shared parser.
 */
package unnamed;

import java.io.IOException;

public final class HashConfig extends LiteMessageBase<HashConfig, HashConfig.Builder> implements HashConfigOrBuilder {
    /**
     * Shared instance with every field zero. It is frozen in the static block and returned by
     * several dynamicMethod cases.
     */
    public static final HashConfig DEFAULT_INSTANCE = new HashConfig();
    /**
     * Created on first demand in case 7; volatile so the double-checked lock publishes a fully
     * built parser.
     */
    public static volatile Message2<HashConfig> PARSER;
    public int keyType_;
    public int valueType_;
    public int hash_;

    @Override
    public void writeTo(MessageOutput output) throws MessageOutput.WriteException {
        // Fields 1 and 2 are written only when non-zero, because zero is their default and is left
        // out.
        int i = this.keyType_;
        if (i != 0) {
            output.writeInt(1, i);
        }
        int i2 = this.valueType_;
        if (i2 != 0) {
            output.writeInt(2, i2);
        }
        // The hash is compared with UNKNOWN_HASH's value rather than with a literal zero, so an
        // unknown hash is never written.
        if (this.hash_ != HashType.UNKNOWN_HASH.value) {
            output.writeEnum(3, this.hash_);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize caches the result; -1 means it has not been computed yet.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        int i = this.keyType_;
        if (i != 0) {
            size2 = 0 + MessageOutput.computeIntSize(1, i);
        }
        int i2 = this.valueType_;
        if (i2 != 0) {
            size2 += MessageOutput.computeIntSize(2, i2);
        }
        if (this.hash_ != HashType.UNKNOWN_HASH.value) {
            size2 += MessageOutput.computeEnumSize(3, this.hash_);
        }
        this.memoizedSerializedSize = size2;
        return size2;
    }

    @Override // unnamed.LiteMessageBase
    public final Object dynamicMethod(LiteMessageBase.Method method, Object arg0, Object arg1) {
        // operations are dispatched by their position in LiteMessageBase.Method
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            // Merge: the visitor picks each field from this or other, given whether each side is
            // non-zero. For hash_ the test is non-zero, not UNKNOWN_HASH.
            case 1:
                LiteMessageBase.FieldVisitor visitor = (LiteMessageBase.FieldVisitor) arg0;
                HashConfig other = (HashConfig) arg1;
                this.keyType_ = visitor.visitInt(this.keyType_ != 0, this.keyType_, other.keyType_ != 0, other.keyType_);
                this.valueType_ = visitor.visitInt(this.valueType_ != 0, this.valueType_, other.valueType_ != 0, other.valueType_);
                this.hash_ = visitor.visitInt(this.hash_ != 0, this.hash_, other.hash_ != 0, other.hash_);
                return this;
            // Parse: each tag is the field number times 8 plus wire type 0 (varint), so 8, 16 and
            // 24 are fields 1, 2 and 3. Tag 0 marks the end of input.
            case 2:
                MessageInput input = (MessageInput) arg0;
                ExtensionLookup extensionRegistry = (ExtensionLookup) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                this.keyType_ = input.readVarint();
                            } else if (tag == 16) {
                                this.valueType_ = input.readVarint();
                            } else if (tag == 24) {
                                this.hash_ = input.readVarint();
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (Throwable th) {
                            throw th;
                        }
                    } catch (ProtocolParseException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new ProtocolParseException(e2.getMessage()));
                    }
                }
                // Breaking out returns DEFAULT_INSTANCE below; the parsed values stay in this.
                break;
            case 3:
                return null;
            case 4:
                return new HashConfig();
            // The null marker selects the synthetic constructor, which defers to the no-argument
            // one.
            case 5:
                return new Builder(null);
            // Does no work and falls through to return DEFAULT_INSTANCE.
            case 6:
                break;
            case 7:
                // Double-checked locking: the field is read once and, only if it is null, read
                // again under the class lock, so at most one parser is ever stored.
                Message2<HashConfig> parser = PARSER;
                if (parser == null) {
                    synchronized (HashConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new LiteMessageBase.DefaultParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                // Ordinals beyond 7 are not handled.
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    /**
     * Builder starting from the default instance; the marker constructor is what case 5 calls.
     */
    public static final class Builder extends LiteMessageBase.MessageBuilder<HashConfig, Builder> implements HashConfigOrBuilder {
        public Builder() {
            super(HashConfig.DEFAULT_INSTANCE);
        }

        /* synthetic */ public Builder(BuilderMarker marker) {
            this();
        }
    }

    static {
        // Static initialisers run in textual order, so DEFAULT_INSTANCE is already assigned when
        // it is frozen here.
        DEFAULT_INSTANCE.makeImmutable();
    }
}
