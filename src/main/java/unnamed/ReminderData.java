package unnamed;

import com.torvodor.app.database.AlarmEntity;
import com.torvodor.app.database.TimerEntity;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's reminders split into timers and alarms, and the one that goes off next. It is built
 * from two lists of reminders (the reminder list passes all reminders and the active ones, the
 * reminder service the active timers and the active alarms); a reminder in both counts once, in
 * the order it first appears.
 */
public class ReminderData {
    public final List<TimerEntity> timers;
    public final List<AlarmEntity> alarms;

    public ReminderData(List<? extends BaseAlarmEntity> first, List<? extends BaseAlarmEntity> second) {
        List<TimerEntity> timerList = new ArrayList<>();
        List<AlarmEntity> alarmList = new ArrayList<>();
        add(first, timerList, alarmList);
        add(second, timerList, alarmList);
        this.timers = Collections.unmodifiableList(timerList);
        this.alarms = Collections.unmodifiableList(alarmList);
    }

    private static void add(List<? extends BaseAlarmEntity> reminders, List<TimerEntity> timerList, List<AlarmEntity> alarmList) {
        if (reminders == null) {
            return;
        }
        for (BaseAlarmEntity reminder : reminders) {
            if (reminder instanceof TimerEntity) {
                TimerEntity timer = (TimerEntity) reminder;
                if (!containsTimer(timerList, timer)) {
                    timerList.add(timer);
                }
            } else if (reminder instanceof AlarmEntity) {
                AlarmEntity alarm = (AlarmEntity) reminder;
                if (!containsAlarm(alarmList, alarm)) {
                    alarmList.add(alarm);
                }
            }
        }
    }

    private static boolean containsTimer(List<TimerEntity> list, TimerEntity timer) {
        for (TimerEntity each : list) {
            if (each == timer || each.getId() == timer.getId()) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsAlarm(List<AlarmEntity> list, AlarmEntity alarm) {
        for (AlarmEntity each : list) {
            if (each == alarm || each.getId() == alarm.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The enabled reminder with the earliest time to go off (a timer before an alarm at the same
     * time); null when none is armed.
     */
    public BaseAlarmEntity getNextReminder() {
        BaseAlarmEntity next = null;
        DateTime nextTime = null;
        for (TimerEntity timer : timers) {
            DateTime time = timer.getNextTriggerTime();
            if (timer.isEnabled() && time != null && (nextTime == null || time.isBefore(nextTime))) {
                next = timer;
                nextTime = time;
            }
        }
        for (AlarmEntity alarm : alarms) {
            DateTime time = alarm.getNextTriggerTime();
            if (alarm.isEnabled() && time != null && (nextTime == null || time.isBefore(nextTime))) {
                next = alarm;
                nextTime = time;
            }
        }
        return next;
    }

    /** The reminder the one exact wake-up is set for: the one that goes off next. */
    public BaseAlarmEntity getFirstAlarm() {
        return getNextReminder();
    }
}
