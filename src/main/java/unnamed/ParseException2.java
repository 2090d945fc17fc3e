package unnamed;

/**
 * Thrown by the sensor library when the reading's data quality says the sensor is too hot.
 */
public class ParseException2 extends SensorHotException
{
    public ParseException2()
    {
        super();
    }
}
