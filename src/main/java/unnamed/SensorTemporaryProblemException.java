package unnamed;

/**
 * The sensor gave no valid reading this time; a later scan may succeed.
 */
public class SensorTemporaryProblemException extends Exception
{
    public SensorTemporaryProblemException()
    {
        super("The sensor has a temporary problem.");
    }
}
