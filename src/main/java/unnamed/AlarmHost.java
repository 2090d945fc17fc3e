package unnamed;

/**
 * What a {@link GlucoseAlarmController} works for: the object that keeps the alarm preferences,
 * schedules the checks and posts the alarms ({@link AlarmsManager}).
 */
public interface AlarmHost {
}
