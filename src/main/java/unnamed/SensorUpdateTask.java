/*
 * Writes one sensor session to the database in order: the newest real-time reading, the latest
 * error, the historic readings and historic errors, and last the sensor row with its carried-over
 * time changes.
 */
package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.database.RealTimeReadingEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.SensorEntity;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public class SensorUpdateTask implements Callable<Void> {
  public final SensorSession2 input;
  public final SasDatabase database;

  public SensorUpdateTask(SasDatabase db, SensorSession2 data) {
    database = db;
    input = data;
  }

  @Override
  public Void call() throws SQLException, DatabaseException {
    long updatedTimeChange;
    SensorEntity sensor = input.sensor;
    long sessionStartTime = input.getStartTime();
    long realTimeTimeChange = sensor.getUnrecordedRealTimeTimeChange();
    RealTimeReadingEntity latest = database.getLatestRealTimeReading(sensor);
    // The pending real-time offset counts only once a stored real-time reading exists. For
    // example, start 100 plus unrecorded 20 gives 120, and with no prior reading it gives 0.
    updatedTimeChange = (latest != null)
        ? sessionStartTime + realTimeTimeChange : 0;
    RealTimeReadingEntity newReading = input.latestReading;
    if (newReading != null) {
      newReading.setTimeChange(updatedTimeChange);
      database.realTimeReadingDao.create(input.latestReading);
      // Once a reading has been saved with the offset, nothing is left pending. Without a new
      // reading, the computed offset stays on the sensor as unrecorded.
      updatedTimeChange = 0;
    }

    if (input.getLatestError() != null) {
      database.errorDao.create(input.getLatestError());
    }

    sensor.setUnrecordedRealTimeTimeChange(updatedTimeChange);

    long historicTimeChange =
        input.getStartTime() + input.sensor.getUnrecordedHistoricTimeChange();
    // Historic offset follows the same rule, but keys on whether any stored historic reading
    // exists.
    updatedTimeChange = database.getLatestHistoricReading(input.sensor) != null ? historicTimeChange : 0;

    long newestTimeChange = database.insertHistoricReadings(input.historicReadings, updatedTimeChange);
    database.insertHistoricErrors(input.historicErrors);
    // The value returned from inserting historic readings becomes the sensor's new unrecorded
    // historic change.
    sensor.setUnrecordedHistoricTimeChange(newestTimeChange);

    // The sensor row is saved last, so both updated offsets are stored in one update.
    database.sensorDao.update(input.sensor);

    return null;
  }

}
