/*
 * Factory that creates one AllHistoricReadings store on construction and returns that same
 * instance from every create call, whatever database is passed.
 */
package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.database.HistoricReadingEntity;

public final class HistoricReadingProvider implements DataSourceFactory<HistoricReadingEntity> {
    public final DataSource2<HistoricReadingEntity> mReadingStore;

    public HistoricReadingProvider() {
        mReadingStore = new AllHistoricReadings(null);
    }

    @Override
    public DataSource2<HistoricReadingEntity> create(Database db) {
        return mReadingStore;
    }
}
