package unnamed;

/**
 * Builds the test for one reading list (see ReadingScope) over the sensor database.
 * @param <T> the reading entity type
 */
public interface DataSourceFactory<T>
{
    DataSource2<T> create(Database database);
}
