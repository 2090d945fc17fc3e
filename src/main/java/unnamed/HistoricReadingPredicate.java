/*
 * Predicate that accepts a HistoricReadingEntity only when its sensor and UTC timestamp fall
 * within a range known to a SensorRangeCache built over the database.
 */
package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.database.HistoricReadingEntity;

public final class HistoricReadingPredicate implements DataSource2 {

    /**
     * Static and shared by every instance.
     */
    public static DataSourceFactory<HistoricReadingEntity> factory = new HistoricReadingCreator();
    public final SensorRangeCache matcher;

    public HistoricReadingPredicate(Database database, HistoricReadingCreator creator) {
        // Each predicate builds its own cache over the given database.
        matcher = new SensorRangeCache(database);
    }

    @Override
    public boolean evaluate(Object item) throws DatabaseException {
        HistoricReadingEntity reading = (HistoricReadingEntity) item;
        // The cast requires a HistoricReadingEntity. DatabaseException from the range lookup
        // propagates to the caller.
        return matcher.isWithinRange(reading.getSensor(), reading.getTimestampUTC());
    }
}
