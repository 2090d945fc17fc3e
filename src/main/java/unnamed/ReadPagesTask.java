package unnamed;

import java.io.IOException;

/**
 * Tag operation that reads a byte range of the tag through NfcTagReader.readBlockRange.
 */
public class ReadPagesTask implements NfcTagReader.TagOperation<byte[]> {

    public final NfcTagReader reader;
    public final int startingPageNumber;
    public final int maxPageNumbers;

    public ReadPagesTask(NfcTagReader reader, int startingPageNumber, int maxPageNumbers) {
        this.reader = reader;
        this.startingPageNumber = startingPageNumber;
        this.maxPageNumbers = maxPageNumbers;
    }

    @Override
    public byte[] execute(NfcReader.TagConnection connection) {
        try {
            return reader.readBlockRange(connection, startingPageNumber, maxPageNumbers);
        } catch (Exception e) {
            // a failed read yields no data; anything else propagates
            if (!(e instanceof IOException)) {
                throw e;
            }
            return null;
        }
    }
}
