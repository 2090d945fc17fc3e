/*
 * Sends one fixed three-byte command to a tag through the reader's retrying transceive and returns
 * the response without its first byte. The result is null when the reader's validity check rejects
 * the response or an IOException occurs.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public class CommandResponseReader implements NfcTagReader.TagOperation<byte[]> {

    public final NfcTagReader reader;

    public CommandResponseReader(NfcTagReader nfcTagReader) {
        this.reader = nfcTagReader;
    }

    @Override
    public byte[] execute(NfcReader.TagConnection tagConnection) {
        try {
            byte[] response = this.reader.transceiveWithRetry(tagConnection, new byte[]{(byte)0x02, (byte)0xa1, (byte)0x07});
            if (NfcTagReader.isValidResponse(response)) {
                // Example: a five-byte response yields the last four bytes as a new array.
                return Arrays.copyOfRange(response, 1, response.length);
            }
        } catch (Exception e) {
            // Exceptions other than IOException are rethrown unchanged.
            if (!(e instanceof IOException)) throw e;
            // a failed read yields no data
            return null;
        }
        return null;
    }
}
