package unnamed;

/**
 * Runtime exception to pass message only
 */
public class MessageRuntimeException extends RuntimeException {

    /**
     * Only the message is kept; no cause is chained to this exception.
     */
    public MessageRuntimeException(String message) {
        super(message);
    }
}
