/*
 * Creates a HistoricReadingPredicate over the given database, with null as its second argument, on
 * each call.
 */
package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.database.HistoricReadingEntity;

public final class HistoricReadingCreator implements DataSourceFactory<HistoricReadingEntity> {
  @Override
  public DataSource2<HistoricReadingEntity> create(Database database) {
    return new HistoricReadingPredicate(database, null);
  }
}
