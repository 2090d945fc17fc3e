package unnamed;

/**
 * A runtime exception that wraps a {@link MappingException}.
 */
public class WrappedException extends RuntimeException {
	/**
	 * Wraps the specified exception in a runtime exception.
	 *
	 * @param originalException the underlying exception.
	 */
	public WrappedException(MappingException originalException) {
		// The mapping exception becomes the cause, available through getCause.
		super(originalException);
	}
}
