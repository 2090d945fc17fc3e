/*
 * Decides for each reading whether its sensor and UTC timestamp fall in range, delegating to a
 * SensorRangeCache built once from the constructor's database.
 */
package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.database.RealTimeReadingEntity;

final public class RealTimeReadingPredicate implements DataSource2 {


    public final SensorRangeCache matcher;

    public RealTimeReadingPredicate(Database database, RealTimeReadingFactory realTimeReadingDao) {
        this.matcher = new SensorRangeCache(database);
    }

    @Override
    public boolean evaluate(Object object) throws DatabaseException {

        // Any object that is not a RealTimeReadingEntity makes the cast throw ClassCastException.
        // Null passes the cast but fails at getSensor.
        RealTimeReadingEntity entity = RealTimeReadingEntity.class.cast(object);

        return matcher.isWithinRange(entity.getSensor(), entity.getTimestampUTC());

    }

    public static DataSourceFactory<RealTimeReadingEntity> entityKeyExtractor = new RealTimeReadingFactory();
}
