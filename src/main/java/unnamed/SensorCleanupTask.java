/*
 * Runs as a Callable and returns null, and any SQLException from a DAO propagates. The cutoff
 * deletes over timestampUTC run first, so the later per-sensor counts see only the rows that
 * survive. Only then is each early-started sensor checked for remaining links.
 */
package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.database.SensorEntity;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Deletes records older than the given timestamp and removes sensors started
 * before it that no longer have any linked records.
 */
public class SensorCleanupTask implements Callable {
  public final SasDatabase database;
  public final long timestamp;


  public SensorCleanupTask(SasDatabase database, long timestamp) {
    this.database = database;
    this.timestamp = timestamp;
  }

  @Override
  public Object call() throws SQLException {
    // delete old values
    database.deleteOlderThan(database.glucoseDartDao, "timestampUTC", timestamp);
    database.deleteOlderThan(database.insulinDartDao, "timestampUTC", timestamp);
    database.deleteOlderThan(database.foodDartDao, "timestampUTC", timestamp);
    database.deleteOlderThan(database.carbsDartDao, "timestampUTC", timestamp);
    database.deleteOlderThan(SasDatabase.getLogDao(database), "timestampUTC", timestamp);
    database.deleteOlderThan(SasDatabase.getEventDao(database), "timestampUTC", timestamp);
    database.deleteOlderThan(database.sensorAlarmTriggeredStateDao, "timestampUTC", timestamp);
    database.deleteOlderThan(SasDatabase.getStateDao(database), "timestampUTC", timestamp);

    // delete related values
    List<SensorEntity> sensors = database.sensorDao.queryBuilder().where().lt(
            "sensorStartTimestampUTC",
            timestamp
    ).query();
    // The lt query selects only sensors started strictly before the cutoff, so a sensor started
    // exactly at the timestamp is kept.
    for (SensorEntity sensorEntity : sensors) {
      // This delete uses endTimestampUTC and does not depend on the current sensor, so it repeats
      // on each iteration. It runs only when at least one candidate sensor exists.
      database.deleteOlderThan(database.midWarrantyRecordDao, "endTimestampUTC", timestamp);

      // Each count uses eq on sensorId with the entity, which matches rows linked to this sensor.
      long glucoseDartCount = database.glucoseDartDao.queryBuilder()
              .where()
              .eq("sensorId", sensorEntity)
              .countOf();
      long insulinDartCount = database.insulinDartDao.queryBuilder()
              .where()
              .eq("sensorId", sensorEntity)
              .countOf();
      long foodDartCount = database.foodDartDao.queryBuilder()
              .where()
              .eq("sensorId", sensorEntity)
              .countOf();
      long carbsDartCount = database.carbsDartDao.queryBuilder()
              .where()
              .eq("sensorId", sensorEntity)
              .countOf();
      long sensorAlarmTriggeredStateCount = database.sensorAlarmTriggeredStateDao.queryBuilder()
              .where()
              .eq("sensorId", sensorEntity)
              .countOf();
      long midWarrantyRecordCount = database.midWarrantyRecordDao.queryBuilder()
              .where()
              .eq("sensorId", sensorEntity)
              .countOf();
      // One remaining row in any of these six tables keeps the sensor; counts of 0,0,0,0,0,1 leave
      // it in place. Log, event and state rows are not counted.
      if (glucoseDartCount == 0
              && insulinDartCount == 0
              && foodDartCount == 0
              && carbsDartCount == 0
              && sensorAlarmTriggeredStateCount == 0
              && midWarrantyRecordCount == 0) {
        database.sensorDao.delete(sensorEntity);
      }
    }
    return null;
  }
}
