package unnamed;

/**
 * A failure of the sensor database: a query failed, or a stored row no longer matches the check
 * value written with it.
 */
public class DatabaseException extends Exception
{
    public DatabaseException(String message)
    {
        super(message);
    }

    public DatabaseException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
