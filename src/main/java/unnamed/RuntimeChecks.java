package unnamed;

/**
 * The math runtime checks GlucoseSensorManager runs before it processes sensor data. The manager
 * casts it to the default checks class to run them, so this type only marks it.
 */
public interface RuntimeChecks {
}
