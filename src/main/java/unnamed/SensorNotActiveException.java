package unnamed;

/**
 * The scanned sensor is not one this app has activated, so its readings cannot be taken;
 * the scan screen offers to switch to it.
 */
public class SensorNotActiveException extends Exception
{
    public SensorNotActiveException()
    {
        super("The sensor has not been activated by this app.");
    }
}
