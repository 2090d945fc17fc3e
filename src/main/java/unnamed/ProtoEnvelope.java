/*
 * Protocol buffer message with two optional submessage fields: address as field 1 and options as
 * field 2. Unset fields are stored as null but read back as the submessage's default instance.
 * writeTo and getSerializedSize include only the fields that are set. Merging, parsing, creation
 * and parser lookup all go through dynamicMethod, selected by a MethodToInvoke ordinal. A static
 * block builds the immutable DEFAULT_INSTANCE, which both the builder and the parser start from.
 */
package unnamed;

import java.io.IOException;

public final class ProtoEnvelope extends GeneratedMessage<ProtoEnvelope, ProtoEnvelope.Builder>
        implements ProtoEnvelopeOrBuilder {
    /**
     * Assigned in the static block at the end of the class, before any Builder is created from it.
     */
    public static final ProtoEnvelope DEFAULT_INSTANCE;
    /**
     * Volatile so the double-checked creation in dynamicMethod publishes a fully built parser to
     * other threads.
     */
    public static volatile Message2<ProtoEnvelope> PARSER;
    public AddressMessage address_;
    public OptionsMessage options_;

    /**
     * Never returns null: an unset address reads as AddressMessage.DEFAULT_INSTANCE.
     */
    public AddressMessage getAddress() {
        return this.address_ == null ? AddressMessage.DEFAULT_INSTANCE : this.address_;
    }

    /**
     * Static setter that writes the field directly on the given envelope and rejects null with a
     * NullPointerException.
     */
    public static void setAddress(ProtoEnvelope envelope, AddressMessage address) {
        if(address == null) {
            throw new NullPointerException();
        } else {
            envelope.address_ = address;
        }
    }

    public OptionsMessage getOptions() {
        return this.options_ == null ? OptionsMessage.DEFAULT_INSTANCE : this.options_;
    }

    public static void setOptions(ProtoEnvelope envelope, OptionsMessage options) {
        if(options == null) {
            throw new NullPointerException();
        } else {
            envelope.options_ = options;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws CodedOutputStream.OutOfSpaceException {
        // Presence is tested on the raw field rather than the getter, because the getter never
        // returns null.
        if(this.address_ != null) {
            output.writeMessage(1, this.getAddress());
        }

        if(this.options_ != null) {
            output.writeMessage(2, this.getOptions());
        }

    }

    @Override
    public int getSerializedSize() {
        // A memoized value of -1 means the size has not been computed yet; any other value is
        // returned as is.
        int size = this.memoizedSize;
        if(size != -1) {
            return size;
        } else {
            size = 0;
            if(this.address_ != null) {
                // Each set field adds its tag plus the length-prefixed size of its submessage.
                size = 0 + CodedOutputStream.computeMessageSize(1, this.getAddress());
            }

            if(this.options_ != null) {
                size += CodedOutputStream.computeMessageSize(2, this.getOptions());
            }

            this.memoizedSize = size;
            return size;
        }
    }

    public static ProtoEnvelope parseFrom(ByteString data) {
        return GeneratedMessage.parseFrom(DEFAULT_INSTANCE, data);
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // Ordinals 0 to 7 each select an operation here; any other ordinal throws
        // UnsupportedOperationException.
        switch(method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            // Merge: the visitor combines each field of this message with the matching field of
            // the other message, which is passed in arg1.
            case 1: {
                Visitor visitor = (Visitor) arg0;
                ProtoEnvelope other = (ProtoEnvelope) arg1;
                this.address_ = visitor.visitMessage(this.address_, other.address_);
                this.options_ = visitor.visitMessage(this.options_, other.options_);
                return this;
            }
            // Parse: reads tags from the stream into this instance until end of input or a field
            // that cannot be skipped.
            case 2: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistry extensionRegistry = (ExtensionRegistry) arg1;

                boolean done = false;
                while(!done) {
                    try {
                        int tag = input.readTag();
                        switch(tag) {
                            // A tag of 0 means the input is exhausted.
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), the
                            // length-delimited address.
                            case 10:
                                AddressMessage.Builder addressBuilder = null;
                                if(this.address_ != null) {
                                    addressBuilder = (AddressMessage.Builder) this.address_.toBuilder();
                                }

                                this.address_ = input.readMessage(AddressMessage.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                // If address already appeared earlier in the input, the new
                                // occurrence is merged into the earlier value instead of replacing
                                // it.
                                if(addressBuilder != null) {
                                    addressBuilder.mergeFrom(this.address_);
                                    this.address_ = (AddressMessage) addressBuilder.buildPartial();
                                }
                                break;
                            // Tag 18 is field 2 with wire type 2 (2 << 3 | 2), the options
                            // submessage, merged the same way as address.
                            case 18:
                                OptionsMessage.Builder optionsBuilder = null;
                                if(this.options_ != null) {
                                    optionsBuilder = (OptionsMessage.Builder) this.options_.toBuilder();
                                }

                                this.options_ = input.readMessage(OptionsMessage.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                if(optionsBuilder != null) {
                                    optionsBuilder.mergeFrom(this.options_);
                                    this.options_ = (OptionsMessage) optionsBuilder.buildPartial();
                                }
                                break;
                            default:
                                // Unknown fields are skipped; parsing stops when a field can't be skipped.
                                if(!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave this method as unchecked RuntimeExceptions; plain
                        // IOExceptions are first converted to InvalidProtocolBufferException.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())));
                    }
                }
                // After parsing, control falls through to return DEFAULT_INSTANCE rather than this
                // instance.
                break;
            }
            // Ordinal 3 yields null, while ordinals 4 and 5 create a fresh message and a fresh
            // Builder.
            case 3:
                return null;
            case 4:
                return new ProtoEnvelope();
            case 5:
                return new Builder();
            // Ordinal 6 also falls through to return DEFAULT_INSTANCE.
            case 6:
                break;
            case 7:
                // Double-checked locking creates the shared parser only once, even when several
                // threads ask for it at the same time.
                if(PARSER == null) {
                    synchronized(ProtoEnvelope.class) {
                        if(PARSER == null) {
                            PARSER = new Parser<>(DEFAULT_INSTANCE);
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
        DEFAULT_INSTANCE = new ProtoEnvelope();
        // Frozen so that the shared default cannot be changed through the instance that every
        // unset getter returns.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends GeneratedMessage.Builder<ProtoEnvelope, ProtoEnvelope.Builder> implements ProtoEnvelopeOrBuilder {
        /**
         * A new builder starts from the shared default instance.
         */
        public Builder() {
            super(ProtoEnvelope.DEFAULT_INSTANCE);
        }
    }
}
