package unnamed;

/**
 * The storage of the sensor library: sensors, their users and the readings taken from them.
 * The sensor library's implementation is SasDatabase.
 */
public interface Database
{
    /**
     * Closes the storage; it is not used after this.
     */
    void close();
}
