/*
 * Creates a new RealTimeReadingPredicate data source over the given database on every create call,
 * passing null as its second argument.
 */
package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.database.RealTimeReadingEntity;

public final class RealTimeReadingFactory implements DataSourceFactory<RealTimeReadingEntity> {
    @Override
    public DataSource2<RealTimeReadingEntity> create(Database database) {
        return new RealTimeReadingPredicate(database, null);
    }
}
