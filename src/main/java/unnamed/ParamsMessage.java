/*
 * Wraps one nested Params message as field 1 of a protobuf-lite message. It keeps a frozen default
 * instance, caches its serialized size, and has a dynamicMethod that the runtime calls by
 * operation ordinal for the default instance, merging, stream parsing, construction and the lazily
 * made parser. An absent nested field is stored as null, and getParams substitutes
 * Params.DEFAULT_INSTANCE so readers never see null.
 */
package unnamed;

import java.io.IOException;

public final class ParamsMessage extends
        GeneratedMessageLite<
                ParamsMessage,
                ParamsMessage.Builder> implements
        ParamsMessageOrBuilder {
    public static final ParamsMessage DEFAULT_INSTANCE;
    public static volatile Parser<ParamsMessage> PARSER;
    /**
     * Null means the field is absent. writeTo and getSerializedSize test this field rather than
     * getParams(), so an absent field is not written even though getParams returns a default.
     */
    public Params params;

    static {
        ParamsMessage defaultInstance = new ParamsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        defaultInstance.makeImmutable();
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws CodedOutputStream.OutOfSpaceException {
        if (params != null) {
            output.writeMessage(1, getParams());
        }
    }

    @Override
    public int getSerializedSize() {
        int memoizedSize = this.memoizedSerializedSize;
        // -1 means the size has not been computed yet.
        if (memoizedSize != -1) return memoizedSize;

        memoizedSize = 0;
        if (params != null) {
            // computeMessageSize counts the tag, the length prefix and the nested message's own
            // bytes.
            memoizedSize += CodedOutputStream
                    .computeMessageSize(1, getParams());
        }
        this.memoizedSerializedSize = memoizedSize;
        return memoizedSize;
    }

    public Params getParams() {
        // Never returns null, so callers can read nested fields without a presence check.
        return params == null ? Params.DEFAULT_INSTANCE : params;
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<ParamsMessage, Builder> implements
            ParamsMessageOrBuilder {
        /**
         * The tag is unused; dynamicMethod passes null here.
         */
        public Builder(ParamsMessageAccessTag tag) {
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
                ParamsMessage other = (ParamsMessage) arg1;
                // visitMessage receives both raw fields, either of which may be null, and its
                // result replaces params.
                params = (Params) visitor.visitMessage(params, other.params);
                return this;
            }
            case 2: {
                // Merge from an input stream
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                done = false;
                while (!done) {
                    try {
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
                            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10), a
                            // length-delimited nested message. If params already holds a value,
                            // for example from an earlier occurrence of the field in the same
                            // stream, the newly read message is merged on top of it through a
                            // builder rather than replacing it. This is protobuf's rule for a
                            // singular message field that appears more than once.
                            case 10: {
                                Params.Builder subBuilder = null;
                                if (params != null) {
                                    subBuilder = (Params.Builder)
                                            params.toBuilder();
                                }
                                params = input.readMessage(
                                        Params.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(params);
                                    params = subBuilder.buildPartial();
                                }

                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // A parse failure leaves as an unchecked exception. An IOException is
                        // first turned into an InvalidProtocolBufferException with the same
                        // message.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()));
                    }
                }
                break;
            }
            case 3: {
                return null;
            }
            case 4: {
                return new ParamsMessage();
            }
            case 5: {
                return new ParamsMessage.Builder(null);
            }
            case 6: {
                break;
            }
            // Double-checked locking on the volatile PARSER means only one parser is ever built
            // and every thread sees it.
            case 7: {
                if (PARSER == null) {
                    synchronized (ParamsMessage.class) {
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
