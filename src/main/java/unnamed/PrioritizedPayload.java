package unnamed;

public abstract class PrioritizedPayload<T> {

    /** Return the priority of the given payload. */
    public abstract Priority getPriority();

    /**
     * The payload that goes with the priority returned by getPriority.
     */
    public abstract T getPayload();

}
