/*
 * Protocol buffer message that pairs a nested EnvelopeParams message with an integer format.
 * dynamicMethod serves the message runtime: it supplies the default instance, performs a visitor
 * merge, parses from a CodedInputStream, and creates new instances, builders and a lazily built
 * shared parser. When params appears more than once in the input, each later copy is merged into
 * the one already held. writeTo and getSerializedSize skip an absent params and a zero format, and
 * the size is cached after it is first computed.
 */
package unnamed;

import java.io.IOException;

public final class Envelope extends GeneratedMessage<Envelope, Envelope.Builder> implements ExtendedHsaInterface {
    public static final Envelope DEFAULT_INSTANCE = new Envelope();
    public static volatile MessageParser<Envelope> PARSER;
    public int format_;
    /**
     * Null while absent. getParams substitutes the shared default so callers get no null, while
     * writeTo tests the field itself to decide whether to emit it.
     */
    public EnvelopeParams params_;

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public EnvelopeParams getParams() {
        EnvelopeParams params = this.params_;
        return params == null ? EnvelopeParams.DEFAULT_INSTANCE : params;
    }

    public static final class Builder extends GeneratedMessage.Builder<Envelope, Envelope.Builder> implements ExtendedHsaInterface {
        public Builder(ProtoMethodDispatchMap ignored) {
            super(Envelope.DEFAULT_INSTANCE);
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessage.MethodToInvoke methodToInvoke, Object field0, Object field1) {
        // The requested operation is selected by its ordinal
        switch (methodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1: {
                GeneratedMessage.Visitor visitor = (GeneratedMessage.Visitor) field0;
                Envelope e = (Envelope) field1;
                // The visitor merges the nested messages, and it merges the format using the
                // non-zero flags.
                this.params_ = (EnvelopeParams) visitor.visitMessage(this.params_, e.params_);
                this.format_ = visitor.visitInt(this.format_ != 0, this.format_, e.format_ != 0, e.format_);
                return this;
            }
            case 2: {
                CodedInputStream fieldInfo = (CodedInputStream) field0;
                ExtensionRegistry fieldNumber = (ExtensionRegistry) field1;
                boolean done = false;
                while (!done) {
                    try {
                        // Tag 10 is field 1 with the length-delimited wire type (1 << 3 | 2),
                        // which holds params; tag 16 is field 2 as a varint, which holds the
                        // format; 0 ends the input.
                        int tag = fieldInfo.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            GeneratedMessage.Builder builder = null;
                            // When params were already read, the earlier value becomes a builder
                            // and the newly read message is merged into it, so a repeated field is
                            // combined with the earlier one.
                            if (this.params_ != null) {
                                builder = (EnvelopeParams.Builder) this.params_.toBuilder();
                            }
                            this.params_ = (EnvelopeParams) fieldInfo.readMessage(EnvelopeParams.DEFAULT_INSTANCE.getParserForType(), fieldNumber);
                            if (builder != null) {
                                builder.mergeFrom(this.params_);
                                this.params_ = (EnvelopeParams) builder.buildPartial();
                            }
                        } else if (tag != 16) {
                            // Other tags are skipped, and a false result from skipField ends
                            // parsing.
                            if (!fieldInfo.skipField(tag)) {
                                done = true;
                            }
                        } else {
                            this.format_ = fieldInfo.readEnum();
                        }
                    } catch (InvalidProtocolBufferException e2) {
                        throw new RuntimeException(e2);
                    } catch (IOException e3) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e3.getMessage()));
                    }
                }
                break;
            }
            case 3:
                return null;
            case 4:
                return new Envelope();
            case 5:
                return new Builder(null);
            case 6:
                break;
            case 7:
                // Built once under the class lock; the volatile field lets later callers return it
                // without locking.
                if (PARSER == null) {
                    synchronized (Envelope.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessage.Parser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws CodedOutputStream.OutOfSpaceException {
        // Tests params_ directly, so an absent message is omitted and not written out as the empty
        // default.
        if (this.params_ != null) {
            codedOutputStream.writeMessage(1, getParams());
        }
        int i = this.format_;
        if (i != 0) {
            codedOutputStream.writeUInt32(2, i);
        }
    }

    @Override
    public int getSerializedSize() {
        int size;
        int i = this.memoizedSerializedSize;
        // Cached size, -1 until first computed; with no params and format 0 the size is 0 bytes.
        if (i != -1) {
            return i;
        }
        if (this.params_ != null) {
            size = CodedOutputStream.computeMessageSize(1, getParams()) + 0;
        } else {
            size = 0;
        }
        int i3 = this.format_;
        if (i3 != 0) {
            size += CodedOutputStream.computeUInt32Size(2, i3);
        }
        this.memoizedSerializedSize = size;
        return size;
    }
}
