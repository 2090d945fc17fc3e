/*
 * Reads the tag UID, has the reader build a 19-byte command, sends it with retries and verifies
 * the response payload with the given key and IV. The callback is told of a failure only when a
 * response exchange took place. A negative command length or an I/O error returns false without
 * any callback.
 */
package unnamed;

import android.nfc.Tag;

import java.io.IOException;
import java.util.Arrays;

public class NfcReadTask implements NfcVReader.TagOperation {
    public final NfcVReader reader;
    public final Tag tag;
    public final byte[] key;
    public final byte[] iv;

    public NfcReadTask(NfcVReader reader, Tag tag, byte[] key, byte[] iv) {
        this.reader = reader;
        this.tag = tag;
        this.key = key;
        this.iv = iv;
    }

    @Override
    public Object execute(NfcTagAccess.TagConnection connection) {
        // Declared before the try so that the finally block can release it; zero or a negative
        // value means there is nothing to release.
        int dataLen = 0;
        byte[] result;
        byte[] payload;
        boolean success = false;

        try {
            byte[] uid = this.reader.adapter.readUid(this.tag);
            byte[] cmd = new byte[19];

            dataLen = this.reader.sendCommand(connection, uid, (byte) 30, cmd);

            if (dataLen >= 0) {
                result = this.reader.transceiveWithRetry(connection, cmd);

                if (NfcVReader.isValidResponse(result)) {
                    // The first response byte is dropped, so verification sees only the rest of
                    // the payload.
                    payload = Arrays.copyOfRange(result, 1, result.length);
                    success = this.reader.codec.verifyResponse(dataLen, payload, this.key, this.iv);
                }

                // Reached both for an invalid response and for a failed verification.
                if (!success) {
                    ((TagListener) this.reader.callback).onReadFailed(this.tag);
                }

                return success;
            } else {
                return false;
            }
        } catch (IOException e) {
            // The callback is not notified for I/O errors, though the finally block still runs.
            return false;
        } finally {
            // a positive value from sendCommand has to be released again
            if (dataLen > 0) {
                this.reader.codec.release(dataLen);
            }

        }
    }
}
