/*
 * Tag operation that confirms the tag is still present and then writes one block with a command
 * code and two byte arrays.
 */
package unnamed;

import java.io.IOException;

public class SendCommandTask implements NfcTagReader.TagOperation {
    public final NfcTagReader reader;
    public final byte code;
    public final byte[] firstBytes;
    public final byte[] secondBytes;

    public SendCommandTask(NfcTagReader reader, byte code, byte[] firstBytes, byte[] secondBytes) {
        this.reader = reader;
        this.code = code;
        this.firstBytes = firstBytes;
        this.secondBytes = secondBytes;
    }

    @Override
    public Object execute(NfcReader.TagConnection connection) {
        try {
            // The presence check repeats reader.timeoutMillis times, and any failed check returns
            // false before a write is attempted.
            for (int i = 0; i < this.reader.timeoutMillis; i++) {
                if (!this.reader.checkPresence(connection)) {
                    return false;
                }
            }
            return this.reader.transceiveWriteBlock(connection, this.code, this.firstBytes, this.secondBytes);
        } catch (Exception e) {
            // An IOException becomes a false result, while any other exception is rethrown to the
            // caller.
            if (!(e instanceof IOException)) throw e;
            return false;
        }
    }
}
