package com.selrifen.skb.provider;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Streams for the key store's serialized entries. Byte arrays are written as a 4-byte length and
 * the bytes, strings as their UTF-8 bytes in the same way; bytes and longs as DataOutputStream
 * writes them.
 */
public final class Helpers {
    private Helpers() {
    }

    public static final class SkbInputStream extends DataInputStream {
        public SkbInputStream(InputStream in) {
            super(in);
        }

        public String readString() throws IOException {
            return new String(readBytes(), StandardCharsets.UTF_8);
        }

        public byte[] readBytes() throws IOException {
            int length = readInt();
            if (length < 0) {
                throw new IOException("Negative length: " + length);
            }
            byte[] bytes = new byte[length];
            readFully(bytes);
            return bytes;
        }
    }

    public static final class SkbOutputStream extends DataOutputStream {
        public SkbOutputStream(OutputStream out) {
            super(out);
        }

        public void writeString(String value) throws IOException {
            writeBytes(value.getBytes(StandardCharsets.UTF_8));
        }

        public void writeBytes(byte[] bytes) throws IOException {
            writeInt(bytes.length);
            write(bytes);
        }
    }
}
