package unnamed;

import android.nfc.Tag;
import android.nfc.tech.NfcV;

import java.io.IOException;

/**
 * Reads sensors through the device's NFC: a tag's id, and raw ISO 15693 (NFC-V) commands over a
 * connection to it.
 */
public final class SystemNfcReader implements NfcReader
{
    @Override
    public byte[] readTagId(Tag tag)
    {
        return tag == null ? null : tag.getId();
    }

    /**
     * @return a connection to the tag, or null if it is not an NFC-V tag
     */
    @Override
    public TagConnection openConnection(Tag tag)
    {
        final NfcV nfcV = tag == null ? null : NfcV.get(tag);

        if (nfcV == null)
        {
            return null;
        }

        return new TagConnection()
        {
            @Override
            public void connect() throws IOException
            {
                nfcV.connect();
            }

            @Override
            public byte[] transceive(byte[] data)
            {
                try
                {
                    return nfcV.transceive(data);
                }
                catch (IOException e)
                {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void close() throws IOException
            {
                nfcV.close();
            }
        };
    }
}
