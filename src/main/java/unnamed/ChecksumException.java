package unnamed;

/**
 * Thrown by the sensor library when the reading's data quality says the sensor is too cold.
 */
public class ChecksumException extends SensorColdException
{
    public ChecksumException()
    {
        super();
    }
}
