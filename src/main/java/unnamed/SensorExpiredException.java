package unnamed;

// Thrown when a sensor has expired and no longer produces readings.
public final class SensorExpiredException extends Exception {
	/**
	 * The message is fixed, and no cause can be attached.
	 */
	public SensorExpiredException() {
		super("The sensor has expired and is no longer producing readings.");
	}
}
