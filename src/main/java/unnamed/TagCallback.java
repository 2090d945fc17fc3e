/*
 * Checks an NFC tag and reports whether it is accepted. It first requires the reader's response
 * check to pass once per timeout count. It then sends a command built from the tag id and decodes
 * the reply through the reader's codec. Whatever path it takes, it releases any codec handle that
 * was obtained.
 */
package unnamed;

import android.nfc.Tag;

import java.io.IOException;
import java.util.Arrays;

public class TagCallback implements NfcVReader.TagOperation {

    public final NfcVReader reader;
    public final Tag tag;

    public TagCallback(NfcVReader reader, Tag tag) {
        this.reader = reader;
        this.tag = tag;
    }

    @Override
    public Object execute(TagTransport.TagConnection tagConnection) {
        // −1 marks "no handle yet", so the finally block releases only a handle that sendCommand
        // actually returned.
        int i = -1;
        try {
            // every check has to pass before the command is sent
            for (int attempt = 0; attempt < this.reader.timeout; attempt++) {
                if (!this.reader.isResponseValid(tagConnection)) {
                    // Returning here skips onTagRejected; only a failed reply check below reports
                    // a rejection.
                    return false;
                }
            }
            byte[] tagId = this.reader.adapter.readTagId(this.tag);
            byte[] readCommand = new byte[19];
            i = this.reader.sendCommand(tagConnection, tagId, (byte) 27, readCommand);
            if (i < 0) {
                return false;
            }
            // readCommand, after it has been passed to sendCommand, is what gets transmitted here.
            byte[] response = this.reader.transceiveWithRetry(tagConnection, readCommand);
            boolean isValid = true;
            if (NfcVReader.isValidResponse(response)) {
                // The first reply byte is dropped before decoding, and a result of zero or less
                // rejects the tag.
                if (this.reader.codec.decode(i, 0, Arrays.copyOfRange(response, 1, response.length), new byte[5]) <= 0) {
                    isValid = false;
                }
            } else {
                isValid = false;
            }
            if (!isValid) {
                ((TagEventHandler) this.reader.callback).onTagRejected(this.tag);
            }
            return isValid;
        } catch (IOException e) {
            return false;
        } finally {
            if (i >= 0) {
                this.reader.codec.release(i);
            }
        }
    }
}
