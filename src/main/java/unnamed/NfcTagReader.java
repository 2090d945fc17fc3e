package unnamed;

import android.nfc.Tag;

import java.io.IOException;
import java.util.Arrays;

/**
 * Reader implementation for Tags
 */
public class NfcTagReader implements NfcCardReader {

  public final NfcReader nfcReader;
  public final int timeoutMillis;
  public final int retryCount;
  public NfcReader.TagConnection activeConnection;

  interface TagOperation<T> {
    T execute(NfcReader.TagConnection connection);
  }

  public NfcTagReader(NfcReader nfcReader, int timeoutMillis, int retryCount) {
    this.nfcReader = nfcReader;
    this.timeoutMillis = timeoutMillis;
    this.retryCount = retryCount;
  }

  @Override
  public byte[] readPatchInfo(Tag tag) {
    return withConnection(tag, new CommandResponseReader(this), null);
  }
  
  @Override
  public boolean authenticateSector(Tag tag, byte[] sectorTrailerBlockNumber, byte[] keyType, byte[] key) {
    return withConnection(tag, new TolerantIoCallback(
        this,
        sectorTrailerBlockNumber,
        key), false);
  }

  @Override
  public boolean authenticateBlock(Tag tag, byte blockAddress, byte[] keyType, byte[] key) {
    return withConnection(tag, new SendCommandTask(
        this,
        blockAddress,
        keyType,
        key), false);
  }

  @Override
  public byte[] readPages(Tag tag, int startingPageNumber, int maxPageNumbers) {
    return withConnection(tag, new ReadPagesTask(
        this,
        startingPageNumber,
        maxPageNumbers), null);
  }

  @Override
  public byte[] readTagId(Tag tag) {
    return nfcReader.readTagId(tag);
  }

  @Override
  public void cancel() {
    // Forcefully close the connection
    closeActiveConnection();
  }

  /**
   * Thread safe way to close the existing tag connection.
   */
  public final void closeActiveConnection() {
    synchronized (this) {
      if (activeConnection != null) {
        NfcReader.TagConnection connectionToClose = activeConnection;
        activeConnection = null;
        try {
          connectionToClose.close();
        } catch (Exception ignored) {
          // Ignore any close errors since we are cancelling
        }
      }
    }
  }

  /**
   * Utility method to handle connection lifecycle.
   * Returns the default value when no connection can be opened or connected;
   * errors of the operation itself are passed on after the connection is closed.
   */
  public final <T> T withConnection(Tag tag, TagOperation<T> operation, T defaultValue) {
    NfcReader.TagConnection connection = nfcReader.openConnection(tag);
    if (connection == null) {
      return defaultValue;
    }

    try {
      synchronized (this) {
        connection.connect();
        activeConnection = connection;
      }
    } catch (Exception e) {
      return defaultValue;
    }
    T result;
    try {
      result = operation.execute(connection);
    } finally {
      synchronized (this) {
        activeConnection = null;
        try {
          connection.close();
        } catch (Exception e) {}
      }
    }
    return result;
  }

  /**
   * Transceive with retry
   *
   * @param connection tag connection
   * @param message    command to send
   * @return the first valid response, otherwise the last one received
   */
  public final byte[] transceiveWithRetry(NfcReader.TagConnection connection, byte[] message) {
    byte[] received = null;
    IOException lastException = null;

    for (int i = 0; i < retryCount; i++) {
      try {
        // Check if cancelled before transceive
        boolean cancelled;
        synchronized (this) {
          cancelled = (activeConnection == null);
        }
        if (cancelled) {
          lastException = new IOException("Operation canceled");
          break;
        }

        received = connection.transceive(message);
        if (isValidResponse(received)) {
          return received;
        }
      } catch (Exception e) {
        lastException = e instanceof IOException ? (IOException) e : new IOException(e);
      }
    }

    if (lastException != null) {
      throw sneakyThrow(lastException);
    }
    return received;
  }

  /**
   * Send the given data and copy the chip UID from a valid response.
   *
   * @param connection          tag connection
   * @param dataToBeAuthenticated the data to send
   * @param uid                 byte array which receives the six UID bytes
   * @return true if the chip accepted the command
   */
  public final boolean readBytes(NfcReader.TagConnection connection, byte[] dataToBeAuthenticated, byte[] uid) {
    byte[] commandPreamble = {};
    byte[] bDataToBeSent = new byte[commandPreamble.length + dataToBeAuthenticated.length];
    System.arraycopy(commandPreamble, 0, bDataToBeSent, 0, commandPreamble.length);
    System.arraycopy(dataToBeAuthenticated, 0, bDataToBeSent, commandPreamble.length, dataToBeAuthenticated.length);

    byte[] receivedByteArray = transceiveWithRetry(connection, bDataToBeSent);

    final int CHIP_UID_LENGTH_BYTES = 6;
    final int CHIP_UID_BYTES_OFFSET = 1;

    if (isValidResponse(receivedByteArray)) {
      System.arraycopy(receivedByteArray, CHIP_UID_BYTES_OFFSET, uid, 0, CHIP_UID_LENGTH_BYTES);
    }

    return isValidResponse(receivedByteArray);
  }

  /**
   * Check that the format of the response is as expected
   *
   * @param received the received response
   * @return true if the response is not empty and the lowest bit of its first byte is clear
   */
  public static boolean isValidResponse(byte[] received) {
    return (received != null && received.length > 0 && (received[0] & 1) == 0);
  }

  /**
   * Send an empty command and check the response
   *
   * @param connection tag connection
   * @return true if the chip responded
   */
  public final boolean checkPresence(NfcReader.TagConnection connection) {
    final byte pingCommand[] = {};
    byte[] receivedByteArray = transceiveWithRetry(connection, pingCommand);
    return isValidResponse(receivedByteArray);
  }

  /**
   * Transceive a write command for a block
   *
   * @param connection tag connection
   * @param address    Block Address
   * @param data       data to write to the given block
   * @param keyToSend  optional bytes appended after the data
   * @return true if the response is valid
   */
  public final boolean transceiveWriteBlock(NfcReader.TagConnection connection, byte address, byte[] data, byte[] keyToSend) {
    byte[] commandPreamble = {
        (byte) 0x02,
        address,
        (byte) 0x07,
    };

    byte[] commandAndData = new byte[commandPreamble.length + data.length];
    System.arraycopy(commandPreamble, 0, commandAndData, 0, commandPreamble.length);
    System.arraycopy(data, 0, commandAndData, commandPreamble.length, data.length);

    if (keyToSend != null) {
      byte[] commandAndDataAndKey = new byte[commandAndData.length + keyToSend.length];
      System.arraycopy(commandAndData, 0, commandAndDataAndKey, 0, commandAndData.length);
      System.arraycopy(keyToSend, 0, commandAndDataAndKey, commandAndData.length, keyToSend.length);
      commandAndData = commandAndDataAndKey;
    }

    byte[] receivedByteArray = transceiveWithRetry(connection, commandAndData);

    return isValidResponse(receivedByteArray);
  }

  /**
   * Read a byte range in blocks of eight bytes, at most three blocks per command.
   * Returns null if any response is invalid or too short.
   */
  public final byte[] readBlockRange(NfcReader.TagConnection connection, int startingPageNumber, int maxPageNumbers) {
    final int bytesPerBlock = 8;
    int startingPageOffset = startingPageNumber % bytesPerBlock;
    int startingByteAddress = startingPageNumber - startingPageOffset;
    int bytesToReadIncludingOffset = maxPageNumbers + startingPageOffset;
    int paddingBytes = (bytesToReadIncludingOffset % bytesPerBlock) == 0 ?
        0 : (bytesPerBlock - (bytesToReadIncludingOffset % bytesPerBlock));
    int paddedBytesToRead = bytesToReadIncludingOffset + paddingBytes;
    int startingBlockAddress = startingByteAddress / bytesPerBlock;

    byte[] outputBytes = new byte[paddedBytesToRead];

    //Issue a read multi block command
    final int blocksToRead = paddedBytesToRead / bytesPerBlock;
    int bytesRead = 0;

    while (bytesRead < blocksToRead) {
      int currentBlockAddress = startingBlockAddress + bytesRead;
      int remainingBlocksToRead = blocksToRead - bytesRead;
      int numBlocksToRead = Math.min(3, remainingBlocksToRead);

      byte[] commandAndData = currentBlockAddress <= 255 ?
          new byte[]{(byte) 0x02, (byte) 0x23, (byte) currentBlockAddress, (byte) (numBlocksToRead - 1)} :
          new byte[]{};

      byte[] receivedByteArray = transceiveWithRetry(connection, commandAndData);

      if ((!isValidResponse(receivedByteArray)) || (receivedByteArray.length < (numBlocksToRead * bytesPerBlock) + 1)) {
        return null;
      }

      for (int i = 0; i < numBlocksToRead; i++) {
        final int firstByteOffset = 1;
        System.arraycopy(receivedByteArray, (i * bytesPerBlock) + firstByteOffset /* src start */,
            outputBytes, (bytesRead * bytesPerBlock) + (i * bytesPerBlock) /* dest start */,
            bytesPerBlock /* length */);
      }
      bytesRead += numBlocksToRead;

    }

    byte[] pages = Arrays.copyOfRange(outputBytes, startingPageOffset, startingPageOffset + maxPageNumbers);
    return pages;
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
