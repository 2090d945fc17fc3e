/*
 * Checked exception for early sensor attenuation that carries the millisecond timestamp supplied
 * by the code that throws it.
 */
package unnamed;

public final class SensorAttenuationException extends Exception {
    public final long timestampMillis;

    public SensorAttenuationException(long j) {
        super("The sensor is experiencing early attenuation.");
        this.timestampMillis = j;
    }
}
