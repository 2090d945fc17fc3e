package unnamed;

/**
 * A test applied to each stored reading entity while a list of readings is built.
 * @param <T> the reading entity type
 */
public interface DataSource2<T>
{
    /**
     * @param item the stored entity
     * @return whether the entity passes
     * @throws DatabaseException if the test needs the database and reading it fails
     */
    boolean evaluate(T item) throws DatabaseException;
}
