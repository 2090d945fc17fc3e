/*
 * Holds three enum-coded settings (hash, curve and encoding) as a protocol buffer message that
 * does its own wire work. dynamicMethod is the entry point the message runtime calls. It returns
 * the shared immutable default, merges another instance through a visitor, parses fields from a
 * CodedInputStream, creates fresh instances or builders, and lazily builds the parser. writeTo and
 * getSerializedSize emit or measure only the fields that differ from their UNKNOWN value. The
 * getters turn the stored numbers back into enum constants.
 */
package unnamed;

import java.io.IOException;

public final class CurveParams extends GeneratedMessage<CurveParams, CurveParams.Builder> implements ExtendedHsaMarker {
    /**
     * Shared empty instance, marked immutable in the static block below before dynamicMethod or a
     * Builder hands it out.
     */
    public static final CurveParams DEFAULT_INSTANCE = new CurveParams();
    /**
     * Created on first request in case 7 of dynamicMethod; volatile so the double-checked locking
     * there publishes a fully built parser.
     */
    public static volatile MessageParser<CurveParams> PARSER;
    /**
     * Raw enum numbers are kept as ints, so any number read from the wire is stored even without a
     * matching constant.
     */
    public int curve_;
    public int encoding_;
    public int hash_;

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends GeneratedMessage.Builder<CurveParams, CurveParams.Builder> implements ExtendedHsaMarker {
        public Builder() {
            super(CurveParams.DEFAULT_INSTANCE);
        }

        public Builder(ProtoMethodDispatchTable ignored) {
            super(CurveParams.DEFAULT_INSTANCE);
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
                CurveParams curveParams = (CurveParams) field1;
                // Each field is merged with flags saying whether this side and the other side are
                // non-zero, so the visitor can decide which value to keep.
                this.hash_ = visitor.visitInt(this.hash_ != 0, this.hash_, curveParams.hash_ != 0, curveParams.hash_);
                this.curve_ = visitor.visitInt(this.curve_ != 0, this.curve_, curveParams.curve_ != 0, curveParams.curve_);
                this.encoding_ = visitor.visitInt(this.encoding_ != 0, this.encoding_, curveParams.encoding_ != 0, curveParams.encoding_);
                return this;
            }
            case 2: {
                CodedInputStream fieldInfo = (CodedInputStream) field0;
                ExtensionRegistry fieldNumber = (ExtensionRegistry) field1;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is the field number shifted left by 3 plus the wire type, so 8, 16
                        // and 24 are fields 1, 2 and 3 read as varints, and 0 means the input has
                        // ended.
                        int tag = fieldInfo.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            this.hash_ = fieldInfo.readEnum();
                        } else if (tag == 16) {
                            this.curve_ = fieldInfo.readEnum();
                        } else if (tag != 24) {
                            // Unknown fields are skipped, and a false result from skipField also
                            // ends the loop.
                            if (!fieldInfo.skipField(tag)) {
                                done = true;
                            }
                        } else {
                            this.encoding_ = fieldInfo.readEnum();
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Errors are rethrown unchecked because dynamicMethod declares no checked
                        // exceptions; plain I/O errors are first wrapped as a protocol buffer
                        // exception.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                    }
                }
                break;
            }
            case 3:
                return null;
            case 4:
                return new CurveParams();
            case 5:
                return new Builder(null);
            case 6:
                break;
            case 7:
                // The unlocked read keeps later calls off the lock, and the second read inside the
                // lock stops two threads from both creating a parser.
                if (PARSER == null) {
                    synchronized (CurveParams.class) {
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
        int i = this.hash_;
        // Fields at their UNKNOWN value are left out, so a message holding only defaults writes no
        // bytes.
        if (i != HashType.UNKNOWN_HASH.value) {
            codedOutputStream.writeEnum(1, i);
        }
        int i2 = this.curve_;
        if (i2 != CurveType.UNKNOWN_CURVE.value) {
            codedOutputStream.writeEnum(2, i2);
        }
        int i3 = this.encoding_;
        if (i3 != EncodingType.UNKNOWN_ENCODING.value) {
            codedOutputStream.writeEnum(3, i3);
        }
    }

    @Override
    public int getSerializedSize() {
        int size;
        int i = this.memoizedSerializedSize;
        // -1 means not yet computed, and any other value is returned as is. For example, hash_ 3
        // with the other two fields at their UNKNOWN values gives one tag byte plus one varint
        // byte, so 2.
        if (i != -1) {
            return i;
        }
        int i2 = this.hash_;
        if (i2 != HashType.UNKNOWN_HASH.value) {
            size = CodedOutputStream.computeEnumSize(1, i2) + 0;
        } else {
            size = 0;
        }
        int i3 = this.curve_;
        if (i3 != CurveType.UNKNOWN_CURVE.value) {
            size += CodedOutputStream.computeEnumSize(2, i3);
        }
        int i4 = this.encoding_;
        if (i4 != EncodingType.UNKNOWN_ENCODING.value) {
            size += CodedOutputStream.computeEnumSize(3, i4);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    public CurveType getCurve() {
        // Numbers with no matching constant come back as UNRECOGNIZED instead of null.
        CurveType curveType = CurveType.forNumber(this.curve_);
        return curveType == null ? CurveType.UNRECOGNIZED : curveType;
    }

    public EncodingType getEncoding() {
        EncodingType encodingType = EncodingType.forNumber(this.encoding_);
        return encodingType == null ? EncodingType.UNRECOGNIZED : encodingType;
    }

    public HashType getHash() {
        HashType hashType = HashType.forNumber(this.hash_);
        return hashType == null ? HashType.UNRECOGNIZED : hashType;
    }
}
