/*
 * Checked exception that always carries one fixed message saying the sensor was started by a
 * different device.
 */
package unnamed;

public class SensorAlreadyStartedException extends Exception
{
    public SensorAlreadyStartedException()
    {
        super("The sensor has already been started by a different device.");
    }
}
