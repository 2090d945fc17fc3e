package unnamed;

/**
 * The sensor manager as the scan screen is given it: scans, activations and the current sensor.
 * The implementation is SensorRepository.Impl.
 */
public interface SensorSource extends Marker2
{
}
