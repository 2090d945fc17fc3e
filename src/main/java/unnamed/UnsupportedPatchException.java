package unnamed;

/**
 * Thrown by the sensor library when the sensor type, generation or region is not supported,
 * or a streaming authentication cannot be done for it.
 */
public class UnsupportedPatchException extends SensorNotCompatibleException
{
    public UnsupportedPatchException()
    {
        super();
    }
}
