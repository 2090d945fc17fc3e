/*
 * Tag operation that reads through the reader with the two stored byte arrays and returns the
 * boolean result, reporting false when the read fails with an IOException.
 */
package unnamed;

import java.io.IOException;

public class TolerantIoCallback implements NfcTagReader.TagOperation {

    public final NfcTagReader reader;
    public final byte[] firstBytes;
    public final byte[] secondBytes;

    public TolerantIoCallback(NfcTagReader reader, byte[] firstBytes, byte[] secondBytes) {
        this.reader = reader;
        this.firstBytes = firstBytes;
        this.secondBytes = secondBytes;
    }

    @Override
    public Object execute(NfcReader.TagConnection nfcV) {

        // Starting at false means an IOException leaves this default in place rather than a
        // partial result.
        boolean data = false;
        try {
            data = reader.readBytes(nfcV, firstBytes, secondBytes);
        } catch (Exception e) {
            // I/O failures read as false; anything else propagates
            if (!(e instanceof IOException)) {
                throw e;
            }
        }

        return data;
    }
}
