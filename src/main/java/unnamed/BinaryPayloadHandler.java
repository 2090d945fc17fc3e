/*
 * Contract for storing serialized messages by id and exposing payload bytes.
 */
package unnamed;

public interface BinaryPayloadHandler {
    void store(long id, String serializedMessage);

    byte[] getPayload();

    void clear();

    void release();

    String getName();
}
