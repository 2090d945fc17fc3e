package unnamed;

import java.io.IOException;
import java.util.Arrays;

public class ResponseTrimmer implements NfcVReader.TagOperation<byte[]> {
  public ResponseTrimmer(NfcVReader reader) {
    this.reader = reader;
  }

  // Sends the command and returns the response without its first byte, or null if it failed.
  @Override
  public Object execute(NfcReader.TagConnection connection) {
    byte[] result = null;
    try {
      byte[] command = {2, -95, 7};
      byte[] response = this.reader.transceive(connection, command);
      if (NfcVReader.isSuccessResponse(response)) {
        // The first byte is dropped, so a 4-byte response yields 3 bytes.
        result = Arrays.copyOfRange(response, 1, response.length);
      }
    } catch (IOException e) {}
    return result;
  }

  public final NfcVReader reader;
}
