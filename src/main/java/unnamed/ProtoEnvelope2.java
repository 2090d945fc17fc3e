/*
 * Message with three fields in protocol buffers wire format: a string label (field 1), a bytes
 * payload (field 2) and a kind enum stored as its int value (field 3). dynamicMethod is the single
 * entry point for building, visiting, parsing and default lookup. writeTo and getSerializedSize
 * encode only the non-default fields. DEFAULT_INSTANCE is created and made immutable in the static
 * block, and it serves as both the parser's and the Builder's starting instance.
 */
package unnamed;

import java.io.IOException;

public final class ProtoEnvelope2 extends GeneratedMessage<ProtoEnvelope2, ProtoEnvelope2.Builder>
  implements ProtoEnvelope2OrBuilder {
    
    public static final ProtoEnvelope2 DEFAULT_INSTANCE;
    public static volatile Message2<ProtoEnvelope2> PARSER;
    
    public String label_ = "";
    public ByteString payload_;
    public int kind_;
    
    public ProtoEnvelope2() {
        payload_ = ByteString.EMPTY;
        kind_  = 0;
    }
    
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1)
    {
        switch (method) {
        
        case VISIT: {
            Visitor merge = (Visitor) arg0;
            ProtoEnvelope2 o = (ProtoEnvelope2) arg1;
            // Each side is flagged as set when it differs from its default (empty string, EMPTY
            // bytes, 0), so the visitor can choose which value survives.
            label_  = merge.visitString(!label_.isEmpty(), label_, !o.label_.isEmpty(), o.label_);
            payload_= merge.visitByteString(payload_ != ByteString.EMPTY, payload_, o.payload_ != ByteString.EMPTY, o.payload_);
            kind_   = merge.visitInt(kind_ != 0, kind_, o.kind_ != 0, o.kind_);
            return this;
        }
        
        case NEW_BUILDER: {
            return new Builder();
        }
        
        case NEW_MUTABLE_INSTANCE: {
            return new ProtoEnvelope2();
        }
        
        case IS_INITIALIZED:
        case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
        }
        
        case GET_PARSER: {
            // The volatile read skips the lock once a parser is published, and the second check
            // inside the lock stops two racing threads from each creating one.
            if (PARSER == null) {
                synchronized(ProtoEnvelope2.class) {
                    if (PARSER == null) {
                        PARSER = new GeneratedMessage.Parser<>(DEFAULT_INSTANCE);
                    }
                }
            }
            return PARSER;
        }
        case MAKE_IMMUTABLE: {
            return null;
        }
        case MERGE_FROM_STREAM: {
            CodedInputStream stream = (CodedInputStream) arg0;
            ExtensionRegistry reg = (ExtensionRegistry) arg1;
            boolean done = false;
            try {
                while (done == false) {
                    // A tag is (field << 3) | wireType: 10 is field 1 length-delimited, 18 is
                    // field 2 length-delimited, 24 is field 3 varint, and 0 ends input.
                    int tag = stream.readTag();
                    switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10: {
                        label_ = stream.readStringRequireUtf8();
                        break;
                    }
                    case 18: {
                        payload_ = stream.readBytes();
                        break;
                    }
                    case 24: {
                        kind_ = stream.readEnum();
                        break;
                    }
                    default:
                        // Unknown fields are skipped and reading continues. If skipField returns
                        // false, the loop ends just as it does at end of input.
                        if (stream.skipField(tag)) {
                            continue;
                        }
                        done = true;
                        break;
                    }
                }
            } catch (InvalidProtocolBufferException ex) {
                throw new RuntimeException(ex);
            } catch (IOException ex) {
                // Plain IO errors are wrapped as InvalidProtocolBufferException first, so every
                // parse failure surfaces with one cause type.
                throw new RuntimeException(new InvalidProtocolBufferException(ex.getMessage()));
            }
            return DEFAULT_INSTANCE;
        }
        default:{
            throw new UnsupportedOperationException();
        }}
    }
    
    @Override
    public void writeTo(CodedOutputStream stream) throws CodedOutputStream.OutOfSpaceException {
        // Default values produce no bytes: an empty label, an empty payload or a kind equal to
        // UNKNOWN_PREFIX's value is skipped.
        if (!label_.isEmpty()) {
            stream.writeString(1, label_);
        }
        if (!payload_.isEmpty()) {
            stream.writeBytes(2, payload_);
        }
        if (kind_ != PrefixType.UNKNOWN_PREFIX.value) {
            stream.writeEnum(3, kind_);
        }
    }
    
    @Override
    public int getSerializedSize() {
        // A stored -1 means not yet computed. For example, label "ab" alone costs 1 tag byte + 1
        // length byte + 2 data bytes = 4, which is memoized and returned on later calls.
        int len = memoizedSerializedSize;
        if (len != -1) {
            return len;
        }
        len = 0;
        if (label_.isEmpty()) {
            len = 0;
        } else {
            len = CodedOutputStream.computeStringSize(1, label_);
        }
        if( !payload_.isEmpty() ) {
            len += CodedOutputStream.computeBytesSize(2, payload_);
        }
        if (kind_ != PrefixType.UNKNOWN_PREFIX.value) {
            len += CodedOutputStream.computeEnumSize(3, kind_);
        }
        memoizedSerializedSize = len;
        return len;
    }
    
    static {
        DEFAULT_INSTANCE = new ProtoEnvelope2();
        DEFAULT_INSTANCE.makeImmutable();
    }
        
    public static final class Builder extends GeneratedMessage.Builder<ProtoEnvelope2, Builder>
      implements ProtoEnvelope2OrBuilder {
        
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
        
        public Builder setKind(PrefixType value) {
            copyOnWrite();
            setKindOf(instance, value);
            return this;
        }
    }
    
    
    public static void setLabel(ProtoEnvelope2 m, String v) {
        // Null is rejected at once. An empty string is allowed and counts as unset when encoding.
        if (v == null) {
            throw new NullPointerException();
        }
        m.label_ = v;
    }
    
    public static void setPayload(ProtoEnvelope2 m, ByteString v) {
        if (v == null) {
            throw new NullPointerException();
        }
        m.payload_ = v;
    }
    
    public static void setKindOf(ProtoEnvelope2 m, PrefixType v) {
        m.setKind(v);
    }
    
    public final void setKind(PrefixType v){
        if (v == null) {
            throw new NullPointerException();
        }
        // Only the numeric value is kept, so kind_ can also hold numbers read through readEnum.
        kind_ = v.value;
    }
}
