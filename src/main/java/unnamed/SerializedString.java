/*
 * Immutable wrapper around a non-null String that lazily builds and caches three encoded forms:
 * JSON-escaped UTF-8 bytes, JSON-escaped chars and plain UTF-8 bytes. The escaped char and plain
 * byte forms are encoded inline, using the reusable buffers of the StringEncoder returned by
 * CodecUtil.getStringEncoder. Each cache is filled on first request and returned unchanged
 * afterwards. Equality and hashing depend only on the wrapped text.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * String wrapper that caches its JSON-quoted and UTF-8 encoded forms.
 */
@SuppressWarnings("serial")
public class SerializedString implements EncodableString, Serializable
{
    public final String _value;

    /**
     * Shared by appendQuotedUTF8 and getQuotedUTF8; whichever runs first fills it.
     */
    public byte[] _quotedUTF8Ref;

    public byte[] _unquotedUTF8Ref;

    public char[] _quotedChars;

    public SerializedString(String v)
    {
        // A null value is rejected at construction, so every method can use _value without
        // checking it.
        if (v == null) throw new IllegalStateException("Null String illegal for SerializedString");
        _value = v;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (o == this) return true;
        // Requires the exact class, so subclass instances never compare equal.
        if (o == null || o.getClass() != SerializedString.class) {
            return false;
        }
        return _value.equals(((SerializedString) o)._value);
    }

    /**
     * Returns the number of bytes copied, or -1 when they do not fit, leaving buffer untouched in
     * that case. Example: a buffer of length 10, offset 6 and 5 encoded bytes gives 6 + 5 = 11 >
     * 10, so the result is -1.
     */
    public int appendQuotedUTF8(byte[] buffer, int offset) {
        byte[] encoded = _quotedUTF8Ref;
        if (encoded == null) {
            _quotedUTF8Ref = encoded = CodecUtil.jsonQuoteAsUTF8(_value);
        }
        final int len = encoded.length;
        if ((offset + len) > buffer.length) {
            return -1;
        }
        System.arraycopy(encoded, 0, buffer, offset, len);
        return len;
    }

    @Override
    public final int hashCode() { return _value.hashCode(); }

    /**
     * Reuses the encoder's SegmentedTextBuffer. It resets the buffer, writes the escaped chars
     * into it segment by segment, joins the segments into one array, and caches that array here.
     */
    public final char[] getQuotedChars() {
        char[] qchs = _quotedChars;
        if (qchs == null) {
            String text = _value;
            StringEncoder encoder = CodecUtil.getStringEncoder();
            SegmentedTextBuffer buffer = encoder.textBuffer;
            if (buffer == null) {
                buffer = new SegmentedTextBuffer(null);
                encoder.textBuffer = buffer;
            }
            // reset the shared text buffer before reuse
            buffer.inputStart = -1;
            buffer.currentSize = 0;
            buffer.inputLength = 0;
            buffer.inputBuffer = null;
            buffer.resultString = null;
            buffer.resultArray = null;
            if (buffer.hasSegments) {
                buffer.hasSegments = false;
                buffer.segments.clear();
                buffer.segmentSize = 0;
                buffer.currentSize = 0;
            }
            char[] outputBuffer = buffer.currentSegment;
            // The first segment comes from the allocator when one is set; otherwise it is a
            // 1000-char array.
            if (outputBuffer == null) {
                CharBufferAllocator allocator = buffer.allocator;
                if (allocator != null) {
                    outputBuffer = allocator.allocCharBuffer(2, 0);
                } else {
                    outputBuffer = new char[Math.max(0, 1000)];
                }
                buffer.currentSegment = outputBuffer;
            }
            // escape each character that has an escape code, copy the rest as is
            int[] escCodes = CharTypeTable.outputEscapes;
            int escCodeCount = escCodes.length;
            int inputLen = text.length();
            int inPtr = 0;
            int outPtr = 0;
            outer: while (inPtr < inputLen) {
                while (true) {
                    char c = text.charAt(inPtr);
                    if (c < escCodeCount && escCodes[c] != 0) {
                        int next = inPtr + 1;
                        char escaped = text.charAt(inPtr);
                        int escCode = escCodes[escaped];
                        int length;
                        if (escCode < 0) {
                            char[] quoteBuffer = encoder.quoteBuffer;
                            quoteBuffer[1] = 'u';
                            char[] hex = StringEncoder.HEX_CHARS;
                            quoteBuffer[4] = hex[escaped >> 4];
                            quoteBuffer[5] = hex[escaped & 0xf];
                            length = 6;
                        } else {
                            // A positive code is written as the second char of a two-char escape.
                            encoder.quoteBuffer[1] = (char) escCode;
                            length = 2;
                        }
                        int end = outPtr + length;
                        // An escape that does not fit is split across segments. Example: a segment
                        // length of 1000, outPtr 997 and length 6 copy 3 chars here; the other 3
                        // start a new segment, leaving outPtr at 3.
                        if (end > outputBuffer.length) {
                            int first = outputBuffer.length - outPtr;
                            if (first > 0) {
                                System.arraycopy(encoder.quoteBuffer, 0, outputBuffer, outPtr, first);
                            }
                            outputBuffer = buffer.finishCurrentSegment();
                            outPtr = length - first;
                            System.arraycopy(encoder.quoteBuffer, first, outputBuffer, 0, outPtr);
                        } else {
                            System.arraycopy(encoder.quoteBuffer, 0, outputBuffer, outPtr, length);
                            outPtr = end;
                        }
                        inPtr = next;
                        continue outer;
                    }
                    // A full segment is finished before the plain char is stored, so outPtr always
                    // indexes inside outputBuffer.
                    if (outPtr >= outputBuffer.length) {
                        outputBuffer = buffer.finishCurrentSegment();
                        outPtr = 0;
                    }
                    int nextOut = outPtr + 1;
                    outputBuffer[outPtr] = c;
                    // Leaves both loops after the last input char, with outPtr just past it.
                    if (++inPtr >= inputLen) {
                        outPtr = nextOut;
                        break;
                    }
                    outPtr = nextOut;
                }
                break;
            }
            // Records how much of the current segment is filled; the size calculation below
            // depends on it.
            buffer.currentSize = outPtr;
            // The result is taken, in order, from a cached array, a cached string, an input slice,
            // or the joined segments.
            qchs = buffer.resultArray;
            if (qchs == null) {
                String resultString = buffer.resultString;
                if (resultString != null) {
                    qchs = resultString.toCharArray();
                } else {
                    int start = buffer.inputStart;
                    if (start >= 0) {
                        int len = buffer.inputLength;
                        if (len < 1) {
                            qchs = SegmentedTextBuffer.NO_CHARS;
                        } else if (start == 0) {
                            qchs = Arrays.copyOf(buffer.inputBuffer, len);
                        } else {
                            qchs = Arrays.copyOfRange(buffer.inputBuffer, start, len + start);
                        }
                    } else {
                        int size;
                        if (start >= 0) {
                            size = buffer.inputLength;
                        } else if (qchs != null) {
                            size = qchs.length;
                        } else if (resultString != null) {
                            size = resultString.length();
                        } else {
                            // Example: one finished segment of 1000 chars plus 3 in the current
                            // one gives segmentSize + currentSize = 1003.
                            size = buffer.segmentSize + buffer.currentSize;
                        }
                        if (size < 1) {
                            qchs = SegmentedTextBuffer.NO_CHARS;
                        } else {
                            qchs = buffer.allocateChars(size);
                            ArrayList<char[]> segments = buffer.segments;
                            int offset;
                            // Finished segments are copied whole and in order, then the used part
                            // of the current segment is appended after them.
                            if (segments != null) {
                                int count = segments.size();
                                offset = 0;
                                for (int n = 0; n < count; n++) {
                                    char[] segment = buffer.segments.get(n);
                                    int segmentLength = segment.length;
                                    System.arraycopy(segment, 0, qchs, offset, segmentLength);
                                    offset += segmentLength;
                                }
                            } else {
                                offset = 0;
                            }
                            System.arraycopy(buffer.currentSegment, 0, qchs, offset, buffer.currentSize);
                        }
                    }
                }
                // Stored both in the shared buffer and in _quotedChars; later calls return the
                // cached array without touching the encoder.
                buffer.resultArray = qchs;
            }
            _quotedChars = qchs;
            return qchs;
        }
        return qchs;
    }

    public final byte[] getQuotedUTF8() {
        byte[] quoted = _quotedUTF8Ref;
        if (quoted == null) {
            _quotedUTF8Ref = quoted = CodecUtil.jsonQuoteAsUTF8(_value);
        }
        return quoted;
    }

    /**
     * Plain UTF-8 encoding with no JSON escaping, written into the encoder's ByteSegmentBuilder,
     * which grows by whole segments.
     */
    public final byte[] getUnquotedUTF8() {
        byte[] unquoted = _unquotedUTF8Ref;
        if (unquoted == null) {
            String text = _value;
            StringEncoder encoder = CodecUtil.getStringEncoder();
            ByteSegmentBuilder builder = encoder.byteBuilder;
            if (builder == null) {
                builder = new ByteSegmentBuilder(null);
                encoder.byteBuilder = builder;
            }
            // plain UTF-8 encoding into the builder's segments
            int inputEnd = text.length();
            // Resetting the shared builder discards anything left from an earlier use.
            byte[] outputBuffer = builder.resetAndGetFirstSegment();
            int outputEnd = outputBuffer.length;
            int inputPtr = 0;
            int outputPtr = 0;
            outer: while (inputPtr < inputEnd) {
                int next = inputPtr + 1;
                int c = text.charAt(inputPtr);
                while (true) {
                    // Non-ASCII chars take 2, 3 or 4 bytes. Each byte checks for a full segment
                    // first and moves to a new segment when needed.
                    if (c > 127) {
                        if (outputPtr >= outputEnd) {
                            builder.allocateMore();
                            outputBuffer = builder.currentBlock;
                            outputEnd = outputBuffer.length;
                            outputPtr = 0;
                        }
                        int lastPtr;
                        if (c < 2048) {
                            // Two-byte form for code points below 2048. Example: U+00E9 gives
                            // 0xC3, then 0xA9.
                            outputBuffer[outputPtr] = (byte) (c >> 6 | 0xc0);
                            lastPtr = outputPtr + 1;
                        } else if (c >= 55296 && c <= 57343) {
                            if (c > 56319) {
                                StringEncoder.reportIllegal(c);
                                throw null;
                            }
                            if (next >= inputEnd) {
                                StringEncoder.reportIllegal(c);
                                throw null;
                            }
                            int afterPair = next + 1;
                            // The pair is joined into one code point, which must not exceed
                            // 1114111. next skips both chars. Example: U+1F600 is written as 0xF0
                            // 0x9F 0x98 0x80.
                            c = StringEncoder.combineSurrogates(c, text.charAt(next));
                            if (c > 1114111) {
                                StringEncoder.reportIllegal(c);
                                throw null;
                            }
                            int ptr = outputPtr + 1;
                            outputBuffer[outputPtr] = (byte) (c >> 18 | 0xf0);
                            if (ptr >= outputEnd) {
                                builder.allocateMore();
                                outputBuffer = builder.currentBlock;
                                outputEnd = outputBuffer.length;
                                ptr = 0;
                            }
                            int ptr2 = ptr + 1;
                            outputBuffer[ptr] = (byte) (c >> 12 & 0x3f | 0x80);
                            if (ptr2 >= outputEnd) {
                                builder.allocateMore();
                                outputBuffer = builder.currentBlock;
                                outputEnd = outputBuffer.length;
                                ptr2 = 0;
                            }
                            lastPtr = ptr2 + 1;
                            outputBuffer[ptr2] = (byte) (c >> 6 & 0x3f | 0x80);
                            next = afterPair;
                        } else {
                            int ptr = outputPtr + 1;
                            // Three-byte form for the remaining chars. Example: U+20AC gives 0xE2
                            // 0x82 0xAC.
                            outputBuffer[outputPtr] = (byte) (c >> 12 | 0xe0);
                            if (ptr >= outputEnd) {
                                builder.allocateMore();
                                outputBuffer = builder.currentBlock;
                                outputEnd = outputBuffer.length;
                                ptr = 0;
                            }
                            lastPtr = ptr + 1;
                            outputBuffer[ptr] = (byte) (c >> 6 & 0x3f | 0x80);
                        }
                        // The last continuation byte may also need a new segment.
                        if (lastPtr >= outputEnd) {
                            builder.allocateMore();
                            outputBuffer = builder.currentBlock;
                            outputEnd = outputBuffer.length;
                            lastPtr = 0;
                        }
                        outputPtr = lastPtr + 1;
                        outputBuffer[lastPtr] = (byte) (c & 0x3f | 0x80);
                        inputPtr = next;
                        continue outer;
                    }
                    // ASCII path: the inner loop keeps reading the following chars itself until it
                    // meets a non-ASCII char or the end of the input.
                    if (outputPtr >= outputEnd) {
                        builder.allocateMore();
                        outputBuffer = builder.currentBlock;
                        outputEnd = outputBuffer.length;
                        outputPtr = 0;
                    }
                    int nextOut = outputPtr + 1;
                    outputBuffer[outputPtr] = (byte) c;
                    if (next >= inputEnd) {
                        outputPtr = nextOut;
                        break;
                    }
                    char following = text.charAt(next);
                    next++;
                    c = following;
                    outputPtr = nextOut;
                }
                break;
            }
            // Joins the builder's segments into one array whose last segment holds outputPtr
            // bytes, then caches it.
            unquoted = encoder.byteBuilder.completeAndCoalesce(outputPtr);
            _unquotedUTF8Ref = unquoted;
            return unquoted;
        }
        return unquoted;
    }

    @Override
    public final String toString() { return _value; }
}
