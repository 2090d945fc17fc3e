package unnamed;

/**
 * A function which takes a subarray of bytes as input, and returns the processed bytes.
 */
public interface ByteTransformer {

  /**
   * Transforms a subarray of {@code input} and returns the result.
   *
   * @param input the {@code byte[]} containing the input byte subarray.
   * @param inputOffset the offset within {@code input} of the input byte subarray.
   * @param length the length of the input byte subarray.
   * @return the processed bytes.
   */
  byte[] transform(byte[] input, int inputOffset, int length);
}
