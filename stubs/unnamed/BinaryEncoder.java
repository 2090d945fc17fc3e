// Stand-in for an internal of a token library (no served library holds it under this name): the abstract base of the ByteEncoder implementations; Base64Encoder only overrides ByteEncoder.encode.
package unnamed;

/**
 * Base of the encoders that turn bytes into text.
 */
public abstract class BinaryEncoder implements ByteEncoder {
}
