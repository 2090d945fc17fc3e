package unnamed;

/**
 * The sensor data processor GlucoseSensorManager works with. The manager casts it to the native
 * processing class for every call, so this type only marks it.
 */
public interface DataProcessor {
}
