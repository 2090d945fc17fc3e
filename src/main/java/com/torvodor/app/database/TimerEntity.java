/*
 * Stores a user or automatic timer in the timers table via ORMLite, holding its type, enabled
 * flag, UTC start time and duration, with the label and expiry time coming from BaseAlarmEntity.
 * Two factory methods build high- and low-glucose timers with preset durations. The object crosses
 * Android components as a Parcelable whose write and read order must match.
 */
package com.torvodor.app.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.joda.time.DateTime;
import org.joda.time.Duration;

import unnamed.BaseAlarmEntity;
import unnamed.SensorDefaults;
import unnamed.TimerEntityCreator;
import unnamed.TimerType;

@DatabaseTable(tableName = "timers")
public class TimerEntity extends BaseAlarmEntity {

    @DatabaseField(generatedId = true, columnName = "id")
    public int id;

    @DatabaseField(columnName = "type", canBeNull = false)
    public TimerType type;

    @DatabaseField
    public boolean enabled = true;

    /**
     * Start date and time for the timer (UTC)
     */
    @DatabaseField(columnName = "startTimeUTC")
    public DateTime startDateTime;


    /**
     * Duration of the timer
     */
    @DatabaseField(columnName = "durationMillis")
    public Duration duration;


    public TimerEntity() {
    }

    /**
     * New timers start enabled through the field initializer, and label is the field inherited
     * from BaseAlarmEntity.
     */
    public TimerEntity(TimerType type, Duration duration, DateTime startDateTimeUtc, String note) {
        this.type = type;
        this.duration = duration;
        this.startDateTime = startDateTimeUtc;
        this.label = note;
    }

    /**
     * Reads fields in the same order writeToParcel writes them: id, label, enabled as 1 or 0, the
     * three Serializable time values, and then the type by enum name.
     */
    public TimerEntity(Parcel source) {
        id = source.readInt();
        label = source.readString();
        enabled = source.readInt() == 1;
        duration = (Duration) source.readSerializable();
        startDateTime = (DateTime) source.readSerializable();
        expireDateTime = (DateTime) source.readSerializable();
        // valueOf throws IllegalArgumentException if the name is not a TimerType constant.
        type = TimerType.valueOf(source.readString());
    }

    public DateTime getStartDateTime() {
        return this.startDateTime;
    }

    public boolean isAutomatic() {
        return type == TimerType.AUTOMATIC;
    }

    public Duration getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public TimerType getType() {
        return this.type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setStartDateTime(DateTime startDateTimeUtc) {
        this.startDateTime = startDateTimeUtc;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static TimerEntity createHighGlucoseTimer(DateTime startDateTimeUtc, String label) {
        // The duration comes from SensorDefaults.TimeDefaults.oneHourDurationMinutes, turned into
        // a Joda Duration of that many minutes.
        return new TimerEntity(TimerType.HIGH_GLUCOSE, Duration.standardMinutes(SensorDefaults.TimeDefaults.oneHourDurationMinutes), startDateTimeUtc, label);
    }

    public static TimerEntity createLowGlucoseTimer(DateTime startDateTimeUtc, String label) {
        return new TimerEntity(TimerType.LOW_GLUCOSE, Duration.standardMinutes(SensorDefaults.TimeDefaults.fifteenMinuteDurationMinutes), startDateTimeUtc, label);
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(label);
        out.writeInt(enabled ? 1 : 0);
        out.writeSerializable(duration);
        out.writeSerializable(startDateTime);
        out.writeSerializable(expireDateTime);
        // Writing the type by name requires type to be non-null, in line with the column's
        // canBeNull = false.
        out.writeString(type.name());
    }

    public static final Parcelable.Creator<TimerEntity> CREATOR = new TimerEntityCreator();
}
