package unnamed;

/**
 * Interface for getting the time.
 */
public interface TimeProvider {

    /**
     * Callers get the time from an implementation, so the source can be replaced.
     */
    public long getTime();

}
