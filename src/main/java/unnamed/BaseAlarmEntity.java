package unnamed;

import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

import org.joda.time.DateTime;

/**
 * What reminders (timers and alarms) have in common: the label the user gave them and the time
 * they next go off, stored in UTC in the expireTimeUTC column. A null time means the reminder is
 * not armed.
 */
public abstract class BaseAlarmEntity implements Parcelable {

    @DatabaseField(columnName = "label")
    public String label;

    @DatabaseField(columnName = "expireTimeUTC")
    public DateTime expireDateTime;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** When the reminder next goes off; null when it is not armed. */
    public DateTime getNextTriggerTime() {
        return expireDateTime;
    }

    public void setNextTriggerTime(DateTime nextTriggerTime) {
        this.expireDateTime = nextTriggerTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
