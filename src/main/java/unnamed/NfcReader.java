/*
 * Abstracts NFC tag access: reading a tag's id, and opening a connection that can connect,
 * exchange raw bytes and close, where connect and close may throw IOException.
 */
package unnamed;

import android.nfc.Tag;

import java.io.IOException;

public interface NfcReader
{
    interface TagConnection
    {
        void connect() throws IOException;
        byte[] transceive(byte[] data);
        void close() throws IOException;
    }

    byte[] readTagId(final Tag tag);
    TagConnection openConnection(final Tag tag);
}
