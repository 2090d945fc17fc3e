/*
 * Holds one int as field 1 of a protobuf-lite message. A static block builds a shared default
 * instance and freezes it. writeTo and getSerializedSize leave the field out when it is zero, and
 * the size is cached in memoizedSerializedSize. dynamicMethod is the one entry point the
 * GeneratedMessageLite runtime calls, by operation ordinal, to get the default instance, merge,
 * parse a stream, create instances and builders, or get the lazily built parser.
 */
package unnamed;

import java.io.IOException;

public final class IntMessage extends GeneratedMessageLite<IntMessage, IntMessage.Builder> implements IntMessageOrBuilder {
    public static final IntMessage DEFAULT_INSTANCE;
    public static volatile Parser<IntMessage> PARSER;
    public int value_;

    static {
        IntMessage defaultInstance = new IntMessage();
        DEFAULT_INSTANCE = defaultInstance;
        // Every Builder and the parser share this default instance, so it is made immutable before
        // any of them can reach it.
        defaultInstance.makeImmutable();
    }

    public static void setValue(IntMessage m, int val) {
        m.value_ = val;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws CodedOutputStream.OutOfSpaceException {
        // Zero is the field's default, so it is not written; a message holding 0 serializes to no
        // bytes.
        if (value_ != 0) {
            output.Ma(1, value_);
        }
    }

    @Override
    public int getSerializedSize() {
        int memoizedSize = this.memoizedSerializedSize;
        // -1 marks a size not yet computed; any other cached value is returned as is.
        if (memoizedSize != -1) return memoizedSize;

        memoizedSize = 0;
        if (value_ != 0) {
            memoizedSize += CodedOutputStream
                    .Ja(1, value_);
        }
        this.memoizedSerializedSize = memoizedSize;
        return memoizedSize;
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<IntMessage, Builder> implements
            IntMessageOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * The tag is unused; dynamicMethod passes null here.
         */
        public Builder(IntMessageAccessTag tag) {
            super(DEFAULT_INSTANCE);
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        boolean done;
        // Dispatched by the ordinal of the requested operation
        switch (method.ordinal()) {
            case 0: {
                return DEFAULT_INSTANCE;
            }
            case 1: {
                // Visit: merge the other message's field into this one
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                IntMessage other = (IntMessage) arg1;
                value_ = visitor.visitInt(value_ != 0, value_,
                        other.value_ != 0, other.value_);
                return this;
            }
            case 2: {
                // Merge from an input stream
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                done = false;
                while (!done) {
                    try {
                        // readTag returns 0 at the end of input, which ends the loop. Unknown tags
                        // are skipped, and the loop also stops when skipField returns false.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 8 is field 1 with wire type 0 (1 << 3 | 0 = 8), the varint
                            // encoding of value_.
                            case 8: {

                                value_ = input.ED();
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse failures leave as unchecked exceptions. A plain IOException is
                        // first wrapped in an InvalidProtocolBufferException that carries its
                        // message.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()));
                    }
                }
                // After parsing, control leaves the switch and the method returns
                // DEFAULT_INSTANCE, just as case 6 does.
                break;
            }
            case 3: {
                return null;
            }
            case 4: {
                return new IntMessage();
            }
            case 5: {
                return new IntMessage.Builder(null);
            }
            case 6: {
                break;
            }
            case 7: {
                // Double-checked locking. The volatile PARSER lets threads that skip the lock see
                // the parser built inside it, and only one parser is ever created.
                if (PARSER == null) {
                    synchronized (IntMessage.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
        return DEFAULT_INSTANCE;
    }


}
