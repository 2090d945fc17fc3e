/*
 * Decompresses XZ data. The constructor reads the first 12-byte stream header and hands it to a
 * SingleStreamDecoder. read drains the current decoder; when that decoder reports end of input it
 * is dropped, and nextStream looks for a further concatenated stream. The first IOException is
 * stored and rethrown by later calls. close closes the decoder and the wrapped stream, and sets in
 * to null so that later calls throw.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class XzInputStream extends InputStream {
    public final boolean allowConcatenated;
    public SingleStreamDecoder blockDecoder;
    public final CheckType checkType;
    public boolean endReached;
    public IOException ioException;
    public InputStream in;
    public final int memoLimit;
    public final byte[] singleByte;

    public XzInputStream(InputStream in) throws IOException {
        this.endReached = false;
        this.ioException = null;
        this.singleByte = new byte[1];
        this.checkType = CheckType.DEFAULT;
        this.in = in;
        this.memoLimit = -1;
        this.allowConcatenated = true;
        byte[] streamHeader = new byte[12];
        // Reads the header eagerly, so construction throws EOFException when fewer than 12 bytes
        // are available.
        new DataInputStream(in).readFully(streamHeader);
        this.blockDecoder = new SingleStreamDecoder(in, this.memoLimit, this.allowConcatenated, streamHeader, this.checkType);
    }

    @Override
    public int read() throws IOException {
        if (read(this.singleByte, 0, 1) == -1) {
            return -1;
        }
        // Masks to 0–255 so that a byte value such as 0xFF is not returned as -1, which would
        // signal end of stream.
        return this.singleByte[0] & 255;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // The off + len >= 0 test catches int overflow of the sum.
        if (off >= 0 && len >= 0 && off + len >= 0 && off + len <= b.length) {
            if (len == 0) {
                return 0;
            }
            if (this.in == null) {
                throw new StreamIOException("Stream closed");
            }
            IOException ioe = this.ioException;
            if (ioe != null) {
                throw ioe;
            } else if (this.endReached) {
                return -1;
            } else {
                int size = 0;
                // Keeps filling until len is used up, moving to the next concatenated stream when
                // one ends. Example: a request for 100 bytes that gets 60 before the last stream
                // ends returns 60; if the end comes before any byte, it returns -1.
                while (len > 0) {
                    try {
                        if (this.blockDecoder == null) {
                            nextStream();
                            if (this.endReached) {
                                if (size == 0) {
                                    size = -1;
                                }
                                return size;
                            }
                        }
                        int ret = this.blockDecoder.read(b, off, len);
                        if (ret > 0) {
                            size += ret;
                            off += ret;
                            len -= ret;
                        } else if (ret == -1) {
                            this.blockDecoder = null;
                        }
                    } catch (IOException e) {
                        this.ioException = e;
                        // An error after some bytes were read still returns those bytes; the
                        // stored exception is thrown on the next call.
                        if (size == 0) {
                            throw e;
                        }
                        break;
                    }
                }
                return size;
            }
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public int available() throws IOException {
        if (this.in == null) {
            throw new StreamIOException("Stream closed");
        } else if (this.ioException == null) {
            SingleStreamDecoder decoder = this.blockDecoder;
            if (decoder != null) {
                if (decoder.in == null) {
                    throw new StreamIOException("Stream closed");
                }
                IOException decoderException = decoder.exception;
                if (decoderException != null) {
                    throw decoderException;
                }
                BlockInput blockInput = decoder.blockInput;
                if (blockInput != null) {
                    // Reports only what the current block's input has buffered; between streams
                    // this is 0.
                    return blockInput.input.available();
                }
            }
            return 0;
        } else {
            throw this.ioException;
        }
    }

    @Override
    public void close() throws IOException {
        if (this.in != null) {
            SingleStreamDecoder decoder = this.blockDecoder;
            if (decoder != null) {
                decoder.close(false);
                this.blockDecoder = null;
            }
            try {
                this.in.close();
            } finally {
                // Clears in even if closing fails, so the stream counts as closed either way.
                this.in = null;
            }
        }
    }

    // Skips zero padding between concatenated streams and opens the next one, or marks the end.
    public final void nextStream() throws IOException {
        int magicByte;
        DataInputStream inData = new DataInputStream(this.in);
        byte[] streamHeader = new byte[12];
        // Padding is consumed in four-byte groups; end of input at the start of a group marks the
        // end, while end of input inside a group makes readFully throw EOFException.
        do {
            magicByte = inData.read(streamHeader, 0, 1);
            if (magicByte == -1) {
                this.endReached = true;
                return;
            }
            inData.readFully(streamHeader, 1, 3);
        } while ((streamHeader[0] | streamHeader[1] | streamHeader[2] | streamHeader[3]) == 0);
        inData.readFully(streamHeader, 4, 8);
        try {
            this.blockDecoder = new SingleStreamDecoder(this.in, this.memoLimit, this.allowConcatenated, streamHeader, this.checkType);
        } catch (XzFormatException e) {
            throw new CorruptedDataException("Garbage after a valid XZ Stream");
        }
    }
}
