/*
 * Token generator whose write methods send each token kind through one of three internal append
 * paths, carrying a value when there is one. Start markers, values and field names advance
 * _writeContext, the object getOutputContext returns, while end markers skip it. Native type and
 * object ids set through writeTypeId and writeObjectId are held with the _hasNativeId flag for the
 * next append path to read. Feature switches live in the _features bit mask, raw and streamed
 * writes are refused with UnsupportedOperationException, and only toString builds the nested
 * BufferedParser.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Generator that records written tokens instead of producing output.
 */
public class TokenBufferWriter extends TokenGenerator
{
    /*
    /**********************************************************
    /* Output state
    /**********************************************************
     */

    /**
     * Codec used for writing embedded objects, if any
     */
    public ValueCodec _codec;

    /**
     * Feature bit mask; setFeatureMask replaces it, while overrideStdFeatures and disable change
     * only chosen bits.
     */
    public int _features;

    /**
     * Context used to simplify validation, tracking output context.
     */
    public ReaderScope _writeContext;

    /**
     * Read only by toString, which passes it to BufferedParser as the parent for the parser's
     * context.
     */
    public StreamContext _parentContext;

    /**
     * Flag that indicates whether this should output native typeids or not.
     */
    public boolean _hasNativeTypeIds;

    /**
     * Flag that indicates whether this should output native object ids.
     */
    public boolean _hasNativeObjectIds;

    public boolean _mayHaveNativeIds;

    /**
     * Read by every append path together with any pending ids.
     */
    public int _appendAt;

    public Object _objectId;

    public Object _typeId;

    /**
     * Flag that indicates presence of type id/object id information
     */
    public boolean _hasNativeId;

    static {
        // Runs once when the class is initialised, before any instance exists.
        TokenGenerator.Feature.collectDefaults();
    }

    /*
    /**********************************************************
    /* Extended API, config
    /**********************************************************
     */

    @Override public int getFeatureMask() { return _features; }

    /**
     * Returns the same context the write methods advance, so callers see the position reached so
     * far.
     */
    @Override
    public StreamContext getOutputContext() {
        return _writeContext;
    }

    /**
     * Always true, so binary goes through writeBinary as bytes; that method ignores its Base64
     * variant argument.
     */
    @Override
    public boolean canWriteBinaryNatively() { return true; }

    @Override public boolean canWriteTypeId() { return _hasNativeTypeIds; }
    @Override public boolean canWriteObjectId() { return _hasNativeObjectIds; }

    /*
    /**********************************************************
    /* Public API: low-level I/O handling
    /**********************************************************
     */

    @Override public void flush() { }
    /**
     * No stream or writer is held here, so close, like flush, has no work to do.
     */
    @Override public void close() { }

    /*
    /**********************************************************
    /* Public API, write methods, structural
    /**********************************************************
     */

    @Override
    public final void writeStartArray() {
        // A start marker counts as a value in the enclosing context, so the context advances
        // before the token; end markers skip this step.
        _writeContext.writeValue();
        _append(JsonToken3.START_ARRAY);
        throw null;
    }

    @Override
    public final void writeEndArray() {
        // End markers use the valueless _append, which leaves the write context untouched.
        _append(JsonToken3.END_ARRAY);
        throw null;
    }

    @Override
    public final void writeStartObject() {
        _writeContext.writeValue();
        _append(JsonToken3.START_OBJECT);
        throw null;
    }

    @Override
    public void writeStartObject(Object forValue) {
        _writeContext.writeValue();
        _append(JsonToken3.START_OBJECT);
        throw null;
    }

    @Override
    public final void writeEndObject() {
        _append(JsonToken3.END_OBJECT);
        throw null;
    }

    /*
    /**********************************************************
    /* Public API, write methods, text/primitive accessors
    /**********************************************************
     */

    @Override
    public final void writeFieldName(String name) {
        // A field name updates the context through writeFieldName rather than writeValue; pending
        // ids are read here along with the append position.
        _writeContext.writeFieldName(name);
        JsonToken3 type = JsonToken3.FIELD_NAME;
        if (_hasNativeId) {
            int appendAt = _appendAt;
            Object typeId = _typeId;
            Object objectId = _objectId;
            throw null;
        }
        int appendAt = _appendAt;
        throw null;
    }

    @Override public void writeRaw(String text) {
        // Every writeRaw overload is refused through _reportUnsupportedOperation, unlike
        // writeRawValue below, which is tagged as an embedded object.
        _reportUnsupportedOperation();
        throw null;
    }

    @Override
    public void writeRawValue(String text) {
        JsonToken3 type = JsonToken3.VALUE_EMBEDDED_OBJECT;
        _writeContext.writeValue();
        if (_hasNativeId) {
            int appendAt = _appendAt;
            Object typeId = _typeId;
            Object objectId = _objectId;
            throw null;
        }
        int appendAt = _appendAt;
        throw null;
    }

    @Override public void writeNumber(String text) {
        // Numbers given as text are tagged VALUE_NUMBER_FLOAT whatever they contain, so "42" also
        // gets the float token type.
        _append(JsonToken3.VALUE_NUMBER_FLOAT, text);
        throw null;
    }

    @Override
    public void writeString(char[] text, int offset, int len) {
        // Only the slice from offset for len chars becomes the string; an out-of-range slice
        // throws IndexOutOfBoundsException from the String constructor.
        String str = new String(text, offset, len);
        _append(JsonToken3.VALUE_STRING, str);
        throw null;
    }

    /*
    /**********************************************************
    /* Public API, write methods, Number methods
    /**********************************************************
     */

    @Override
    public void writeNumber(int i) {
        // Each integral type is boxed in its own wrapper under VALUE_NUMBER_INT, so short, int and
        // long keep their Java types.
        _append(JsonToken3.VALUE_NUMBER_INT, Integer.valueOf(i));
        throw null;
    }

    @Override
    public void writeNumber(long l) {
        _append(JsonToken3.VALUE_NUMBER_INT, Long.valueOf(l));
        throw null;
    }

    @Override
    public void writeNumber(float f) {
        _append(JsonToken3.VALUE_NUMBER_FLOAT, Float.valueOf(f));
        throw null;
    }

    @Override
    public void writeNumber(double d) {
        _append(JsonToken3.VALUE_NUMBER_FLOAT, Double.valueOf(d));
        throw null;
    }

    @Override
    public void writeNumber(short s) {
        _append(JsonToken3.VALUE_NUMBER_INT, Short.valueOf(s));
        throw null;
    }

    @Override
    public void writeNumber(BigInteger v) {
        // A null BigInteger becomes a null literal rather than a number token; BigDecimal and the
        // string writers do the same.
        if (v == null) {
            writeNull();
            throw null;
        }
        _append(JsonToken3.VALUE_NUMBER_INT, v);
        throw null;
    }

    @Override
    public void writeNumber(BigDecimal v) {
        if (v == null) {
            writeNull();
            throw null;
        }
        _append(JsonToken3.VALUE_NUMBER_FLOAT, v);
        throw null;
    }

    /*
    /**********************************************************
    /* Public API, write methods, Literals
    /**********************************************************
     */
    
    @Override
    public void writeNull() {
        // Literals carry no value object, so _appendValue is used, which still advances the write
        // context.
        _appendValue(JsonToken3.VALUE_NULL);
        throw null;
    }
    
    @Override
    public void writeBoolean(boolean state) {
        // true and false map to separate token types rather than one boolean token with a value.
        _appendValue(state ? JsonToken3.VALUE_TRUE : JsonToken3.VALUE_FALSE);
        throw null;
    }

    /*
    /**********************************************************
    /* Public API, write methods, String value building
    /**********************************************************
     */

    @Override
    public void writeString(String text) {
        if (text == null) {
            writeNull();
            throw null;
        }
        _append(JsonToken3.VALUE_STRING, text);
        throw null;
    }
    
    /*
    /**********************************************************
    /* Public API, write methods, Binary
    /**********************************************************
     */

    @Override
    public void writeBinary(Base64Encoding b64variant, byte[] data, int offset, int len)
    {
        // The slice is copied into a fresh array, so later reuse of data by the caller does not
        // alter it; with offset 2 and len 4 the copy holds data[2] to data[5]. A negative len
        // throws NegativeArraySizeException and a slice past the end throws
        // IndexOutOfBoundsException.
        final byte[] copy = new byte[len];
        System.arraycopy(data, offset, copy, 0, len);
        if (copy.getClass() == byte[].class || ((Object) copy) instanceof RawText) {
            _append(JsonToken3.VALUE_EMBEDDED_OBJECT, copy);
            throw null;
        }
        ValueCodec codec = _codec;
        if (codec == null) {
            _append(JsonToken3.VALUE_EMBEDDED_OBJECT, copy);
            throw null;
        }
        codec.writeValue(this, copy);
    }

    @Override
    public int writeBinary(Base64Encoding b64variant,
            InputStream data, int explicitLen)
    {
        // Streamed binary is never supported, whatever the length hint.
        throw new UnsupportedOperationException();
    }
    
    /*
    /**********************************************************
    /* Public API, write methods, Native Ids
    /**********************************************************
     */

    @Override
    public void writeObjectId(Object id) {
        // Stored for the next append path, where _hasNativeId makes that path read it alongside
        // any pending type id.
        _objectId = id;
        _hasNativeId = true;
    }

    @Override
    public void writeTypeId(Object id) {
        _typeId = id;
        _hasNativeId = true;
    }

    /*
    /**********************************************************
    /* Public API, feature flags
    /**********************************************************
     */

    @Deprecated
	@Override
    public TokenGenerator setFeatureMask(int features) {
        // Replaces every feature bit at once, unlike overrideStdFeatures.
        _features = features;
        return this;
    }

    @Override
    public TokenGenerator overrideStdFeatures(int values, int mask) {
        // Bits inside mask come from values and bits outside it are kept: _features 1010, values
        // 0101 and mask 0011 give 1000 | 0001 = 1001.
        _features = (_features & ~mask) | (values & mask);
        return this;
    }

    @Override
    public TokenGenerator disable(TokenGenerator.Feature f) {
        // Clears only this feature's bits: _features 0110 with mask 0100 becomes 0010.
        int mask = f.mask;
        _features &= ~mask;
        return this;
    }
    
    /*
    /**********************************************************
    /* Internal methods
    /**********************************************************
     */

    // every append path ends with a NullPointerException
    public final void _append(JsonToken3 type) {
        // Serves end markers, so no write context update happens here; ids are read only when
        // _hasNativeId is set.
        if (_hasNativeId) {
            int appendAt = _appendAt;
            Object typeId = _typeId;
            Object objectId = _objectId;
            throw null;
        }
        int appendAt = _appendAt;
        throw null;
    }

    public final void _appendValue(JsonToken3 type) {
        // Path for value tokens without a value object, such as null and booleans.
        _writeContext.writeValue();
        if (_hasNativeId) {
            int appendAt = _appendAt;
            Object typeId = _typeId;
            Object objectId = _objectId;
            throw null;
        }
        int appendAt = _appendAt;
        throw null;
    }

    public final void _append(JsonToken3 type, Object value) {
        // Advances the context itself, so callers passing a value do not call writeValue first.
        _writeContext.writeValue();
        if (_hasNativeId) {
            int appendAt = _appendAt;
            Object typeId = _typeId;
            Object objectId = _objectId;
            throw null;
        }
        int appendAt = _appendAt;
        throw null;
    }

    /*
    /**********************************************************
    /* Convenience overrides
    /**********************************************************
     */

    @Override
    public void writeFieldName(EncodedString raw) {
        // Only PlainEncodedString is accepted: any other EncodedString throws ClassCastException,
        // and the wrapped value becomes the field name.
        _writeContext.writeFieldName(((PlainEncodedString) raw).value);
        JsonToken3 type = JsonToken3.FIELD_NAME;
        if (_hasNativeId) {
            int appendAt = _appendAt;
            Object typeId = _typeId;
            Object objectId = _objectId;
            throw null;
        }
        int appendAt = _appendAt;
        throw null;
    }

    @Override
    public void writeString(EncodedString raw) {
        // A null encoded string becomes a null literal; otherwise the EncodedString itself, not
        // its text, is the token value.
        if (raw == null) {
            writeNull();
            throw null;
        }
        _append(JsonToken3.VALUE_STRING, raw);
        throw null;
    }

    @Override public void writeRaw(EncodedString raw) { _reportUnsupportedOperation(); throw null; }
    @Override public void writeRaw(char c) { _reportUnsupportedOperation(); throw null; }

    @Override
    public void writeRaw(char[] buffer, int offset, int length) { _reportUnsupportedOperation(); throw null; }

    /*
    /**********************************************************
    /* Standard methods
    /**********************************************************
     */

    @Override
    public String toString()
    {
        StringBuilder sb = Strings.startBuilder("[TokenBuffer: ");
        ValueCodec codec = _codec;
        BufferedParser jp = new BufferedParser(codec, _hasNativeTypeIds, _hasNativeObjectIds, _parentContext);
        if (!_hasNativeTypeIds) {
            boolean hasNativeObjectIds = _hasNativeObjectIds;
        }
        try {
            if (false) {
                throw (IOException) null;
            }
            boolean closed = jp._closed;
        } catch (IOException e) { // won't occur on read from TokenBufferWriter
            throw new IllegalStateException(e);
        }
        // The returned text is the builder's prefix followed by ']'; no token contents are
        // appended.
        sb.append(']');
        return sb.toString();
    }

    /**
     * Always throws, with one fixed message for every unsupported call.
     */
    public void _reportUnsupportedOperation() {
        throw new UnsupportedOperationException("Called operation not supported for TokenBuffer");
    }

    /*
    /**********************************************************
    /* Supporting classes
    /**********************************************************
     */

    /**
     * Parser over the contents of this buffer.
     */
    protected static final class BufferedParser extends NumberTypeBase
    {
        /**
         * Set to true when parser has been closed.
         */
        public boolean _closed;

        /**
         * Information about open contexts.
         */
        public ReadContext _parsingContext = null;

        public int _pending = -1;

        public BufferReadContext _tokParsingContext;

        public BufferedParser(ValueCodec codec, boolean hasNativeTypeIds, boolean hasNativeObjectIds,
                StreamContext parentWriteContext)
        {
            super(0);
            // With no parent write context the parser starts from a root context; otherwise its
            // context is created from that parent.
            _tokParsingContext = (parentWriteContext == null) ? new BufferReadContext()
            		: new BufferReadContext(parentWriteContext, null);
        }

        @Override
        public void close()
        {
            // Closing is idempotent: a second call finds _closed already set and does nothing.
            if (!_closed) {
                _closed = true;
            }
        }
    }
}
