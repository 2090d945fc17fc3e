/*
 * Keeps one exact wake-up alarm per sensor id, each alarm keyed by an integer alarm id held in a
 * record from systemIdInfoDao of the work database. scheduleAlarm reuses a stored id by cancelling
 * and re-setting the alarm, or takes a new id from AlarmIdGenerator, stores the record and then
 * sets the alarm. removeAlarm cancels the alarm and deletes the record. Every call rebuilds the
 * PendingIntent from AlarmIntents.create with the alarm id as request code, so set and cancel
 * match only when both use the same sensor id and alarm id.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;

public class AlarmScheduler {

  public static final String TAG = LogTagUtils.tag("Alarms");

  public static void cancelAlarm(
      Context context, String sensorId, int alarmId) {
    AlarmManager alarmManager =
        (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Intent intent = AlarmIntents.create(context, sensorId);
    // FLAG_NO_CREATE makes getService return null instead of creating a PendingIntent when no
    // matching one exists, so an alarm that was never set is neither cancelled nor logged.
    PendingIntent pendingIntent =
        PendingIntent.getService(context, alarmId, intent, PendingIntent.FLAG_NO_CREATE);

    if ((pendingIntent != null) && (alarmManager != null)) {
      LogTagUtils.get()
          .log(
              TAG,
              String.format(
                  "Cancelling existing alarm with (workSpecId, systemId) (%s, %s)",
                  sensorId, alarmId));
      alarmManager.cancel(pendingIntent);
    }
  }

  public static void setAlarm(
      Context context,
      String sensorId,
      int alarmId,
      long executionTime) {

    AlarmManager alarmManager =
        (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Intent alarmIntent = AlarmIntents.create(context, sensorId);
    // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras with those of
    // the new intent, so setting again updates the alarm rather than adding a second one.
    PendingIntent pendingIntent =
        PendingIntent.getService(
            context, alarmId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    if (alarmManager != null) {
      int version = android.os.Build.VERSION.SDK_INT;
      // RTC_WAKEUP reads executionTime as wall-clock milliseconds since the epoch and wakes the
      // device; AlarmManager replaces an existing alarm whose PendingIntent is equal to this one.
      alarmManager.setExact(AlarmManager.RTC_WAKEUP, executionTime, pendingIntent);
    }
  }

  public static void removeAlarm(
      Context context,
      WorkStorage workStorage,
      String sensorId) {

    SystemIdStore sensorRecordDao = (SystemIdStore) workStorage.workDatabase.systemIdInfoDao();
    SystemIdRecord sensorRecord = sensorRecordDao.find(sensorId);

    if (sensorRecord != null) {
      cancelAlarm(context, sensorId, sensorRecord.systemId);
      LogTagUtils.get()
          .log(
              TAG,
              String.format("Removing SystemIdInfo for workSpecId (%s)", sensorId));
      // The record is deleted only after cancelAlarm, which needs its systemId to rebuild the
      // matching PendingIntent.
      sensorRecordDao.remove(sensorId);
    }
  }

  public static void scheduleAlarm(
      Context context,
      WorkStorage workStorage,
      String sensorId,
      long executionTime) {

    WorkDatabase workDatabase = workStorage.workDatabase;
    SystemIdStore sensorRecordDao = (SystemIdStore) workDatabase.systemIdInfoDao();

    SystemIdRecord sensorRecord = sensorRecordDao.find(sensorId);
    // An existing record keeps its id, so the old alarm is cancelled and a new one is set at
    // executionTime under the same id.
    if (sensorRecord != null) {

      cancelAlarm(context, sensorId, sensorRecord.systemId);
      setAlarm(context, sensorId, sensorRecord.systemId, executionTime);
    } else {

      AlarmIdGenerator alarmIdGenerator = new AlarmIdGenerator(workDatabase);
      int nextAlarmId = alarmIdGenerator.nextAlarmId();

      SystemIdRecord sensorRecordEntity =
          new SystemIdRecord(sensorId, nextAlarmId);
      // The record is inserted before the alarm is set, so a later removeAlarm or scheduleAlarm
      // finds this id and reaches the same PendingIntent.
      sensorRecordDao.insert(sensorRecordEntity);
      setAlarm(context, sensorId, nextAlarmId, executionTime);
    }
  }
}
