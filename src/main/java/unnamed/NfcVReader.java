/*
 * Runs NFC-V operations on a tag through connections opened by the adapter. readPatchInfo,
 * readPages and both authenticate calls go through runWithConnection. It opens and connects a
 * connection, publishes it in activeConnection, runs a TagOperation, then clears and closes the
 * connection. Commands go through transceiveWithRetry, which checks activeConnection before every
 * attempt, so cancel on another thread stops a running operation by nulling that field and closing
 * the connection. readBlocks aligns reads to 8-byte blocks, fetches them three at a time, and
 * hands the raw bytes to codec before trimming the result.
 */
package unnamed;

import android.nfc.Tag;

import java.io.IOException;
import java.util.Arrays;

/**
 * NFC-V reader that runs operations on a tag connection, retrying commands and allowing them to
 * be canceled.
 */
public class NfcVReader implements NfcCardReader {

    public final NfcReader adapter;
    public final int timeout;
    /**
     * Number of transceive attempts per command; at 0 or below no command is sent and
     * transceiveWithRetry returns null.
     */
    public final int retryCount;
    public DataProcessingWrapper codec;
    public final PollingCallback callback;

    /**
     * Non-null only while runWithConnection is running an operation. It is guarded by this
     * object's lock and read before each transceive attempt to detect cancel.
     */
    public NfcReader.TagConnection activeConnection;

    public NfcVReader(NfcReader adapter, int timeout, int retryCount, DataProcessingWrapper codec,
                      PollingCallback callback) {
        this.adapter = adapter;
        this.timeout = timeout;
        this.retryCount = retryCount;
        this.codec = codec;
        this.callback = callback;
    }

    /**
     * Reads the sensor's patch information.
     *
     * @param tag tag to read
     * @return result of the read, or null if the tag could not be connected
     */
    @Override
    public byte[] readPatchInfo(Tag tag) {
        return runWithConnection(tag, new ReadUidOperation(this), null);
    }

    public final boolean isResponseValid(NfcReader.TagConnection connection) {
        // transceiveWithRetry may throw here, so a failure reaches the caller either as false or
        // as a propagated IOException.
        byte[] inventoryResponse = transceiveWithRetry(connection, new byte[]{});
        return isValidResponse(inventoryResponse);
    }

    // A response is valid when its error flag bit is clear.
    public static boolean isValidResponse(byte[] response) {
        // Null or empty responses are also invalid; for example, a first byte of 0x00 passes and
        // 0x01 fails.
        return response != null && response.length > 0 && (response[0] & 0x01) == 0;
    }

    @Override
    public void cancel() {
        closeConnection();
    }

    @Override
    public byte[] readTagId(Tag tag) {
        return adapter.readTagId(tag);
    }

    /**
     * Clears activeConnection before closing, so a retry loop that checks it next gives up instead
     * of using the closed connection. Close errors are ignored.
     */
    public final void closeConnection() {
        synchronized (this) {
            if (activeConnection != null) {
                NfcReader.TagConnection connection = activeConnection;
                activeConnection = null;
                try {
                    connection.close();
                } catch (Exception e) {
                    // don't care
                }
            }
        }
    }

    @Override
    public boolean authenticateBlock(Tag tag, byte block, byte[] nonce, byte[] hmac) {
        return runWithConnection(tag, new TagCallback(this, tag), false);
    }

    @Override
    public boolean authenticateSector(Tag tag, byte[] nonce, byte[] hmac, byte[] blockAddrs) {
        return runWithConnection(tag, new NfcReadTask(this, tag, hmac, blockAddrs), false);
    }

    @Override
    public byte[] readPages(Tag tag, int startAddress, int numberBlocks) {
        return runWithConnection(tag, new ReadPagesOperation(this, tag, startAddress, numberBlocks), null);
    }

    /**
     * Returns defaultValue when the adapter yields no connection or connect throws; otherwise
     * returns the operation's result. Exceptions from the operation, such as the IOException
     * rethrown by transceiveWithRetry, propagate after the finally block has cleared
     * activeConnection and closed the connection. If cancel already closed it, the second close's
     * error is swallowed.
     */
    public final <T> T runWithConnection(Tag tag, TagOperation<T> operation, T defaultValue) {
        NfcReader.TagConnection connection = adapter.openConnection(tag);
        if (connection == null) return defaultValue;

        try {
            synchronized (this) {
                connection.connect();
                activeConnection = connection;
            }
        } catch (Exception e) {
            return defaultValue;
        }

        try {
            return operation.execute(connection);
        } finally {
            synchronized (this) {
                activeConnection = null;
                try {
                    connection.close();
                } catch (Exception e) {
                    // don't care
                }
            }
        }
    }

    /**
     * One unit of work on an already connected tag; its result becomes runWithConnection's return
     * value.
     */
    interface TagOperation<T> {
        T execute(NfcReader.TagConnection connection);
    }

    /**
     * Returns the first valid response. If no attempt is valid, it throws the most recent
     * exception from any failed attempt, even when a later attempt returned an invalid response;
     * with no exception it returns the last invalid response. Example with retryCount 3:
     * exception, invalid, invalid throws the first attempt's exception.
     */
    public final byte[] transceiveWithRetry(NfcReader.TagConnection connection, byte[] command) {
        byte[] response = null;
        IOException lastException = null;
        for (int i = 0; i < retryCount; i++) {
            try {
                synchronized (this) {
                    // Checked inside the loop, so a cancel between attempts ends retrying with an
                    // "Operation canceled" IOException.
                    if (activeConnection == null) {
                        lastException = new IOException("Operation canceled");
                        break;
                    }
                }
                response = connection.transceive(command);
                if (isValidResponse(response)) return response;
            } catch (IOException e) {
                lastException = e;
            } catch (Exception e) {
                // Other exceptions are wrapped, so the method only ever throws IOException from
                // the loop.
                lastException = new IOException(e);
            }
        }

        // rethrow throws the checked IOException without this method declaring it.
        if (lastException != null) throw rethrow(lastException);
        return response;
    }

    /**
     * Widens the byte range to whole 8-byte blocks, reads them, and returns exactly the requested
     * bytes, or null if any chunk's response is invalid or short. Example: offset 20 and length 30
     * give extraPadding 4, start byte 16 (block 2), padded length 40 (5 blocks), chunks of 3 and 2
     * blocks, and a final slice of bytes 4 to 34, which is 30 bytes.
     */
    public final byte[] readBlocks(NfcReader.TagConnection connection, int startBlockByteOffset,
                              int requestLength, int commandCode) {

        int extraPadding = startBlockByteOffset % 8;
        startBlockByteOffset -= extraPadding;

        requestLength += extraPadding;
        // endOffset marks the end of the requested data inside the buffer, taken before rounding
        // up to a block boundary.
        int endOffset = requestLength;
        if (requestLength % 8 != 0) requestLength += 8 - (requestLength % 8);

        int startBlock = startBlockByteOffset / 8;
        byte[] output = new byte[requestLength];
        int numBlocks = requestLength / 8;
        int outputOffset = 0;

        for (int i = 0; i < numBlocks; i += 3) {
            int block = startBlock + i;
            int count = Math.min(3, numBlocks - i);
            byte[] command = block <= 255 ? new byte[]{} : new byte[]{};
            byte[] response = transceiveWithRetry(connection, command);
            // Each chunk's response must hold at least count blocks of 8 bytes after a 9-byte
            // header; data is copied from index 9 onward.
            if (!isValidResponse(response) || response.length < ((count * 8) + 8 + 1)) return null;
            System.arraycopy(response, 9, output, outputOffset, response.length - 9);
            outputOffset += response.length - 9;
        }

        // codec.sendPacket processes the whole padded buffer with the command code and block
        // range, and the slice then drops the alignment padding.
        byte[] page = codec.sendPacket(commandCode, startBlock, numBlocks, output);
        return Arrays.copyOfRange(page, extraPadding, endOffset);
    }

    /**
     * Returns -1 when the response is invalid or transceiving throws, including after cancel.
     * Otherwise it strips the first byte and lets codec.readFlag build the result from the rest
     * together with responseIndex, page and block.
     */
    public final int sendCommand(NfcReader.TagConnection connection, byte[] page, byte responseIndex, byte[] block) {
        byte[] response;
        try {
            byte[] responseBuffer = transceiveWithRetry(connection, new byte[]{});
            response = isValidResponse(responseBuffer) ? Arrays.copyOfRange(responseBuffer, 1, responseBuffer.length) : null;
        } catch (Exception e) {
            response = null;
        }
        return response == null ? -1 : codec.readFlag(responseIndex, page, response, block);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        // The generic cast is erased, so the checked exception gets past the compiler. The
        // RuntimeException return type lets callers write throw rethrow(e), but nothing is ever
        // returned.
        throw (E) thrown;
    }

}
