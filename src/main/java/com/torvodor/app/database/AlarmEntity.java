/*
 * Holds one alarm as a row of the ORMLite table "alarms" and as an Android Parcelable. The
 * persisted columns are a database-generated id, an enabled flag, a required local alarm time and
 * seven weekday repeat flags. The label and expiry time are inherited from BaseAlarmEntity and
 * travel only through the parcel here. The Parcel constructor must read values in exactly the
 * order writeToParcel writes them, and CREATOR hands parcels to an AlarmEntityCreator.
 */
package com.torvodor.app.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;

import unnamed.AlarmEntityCreator;
import unnamed.BaseAlarmEntity;

@DatabaseTable(tableName = "alarms")
public class AlarmEntity extends BaseAlarmEntity {

    public int getId() {
        return id;
    }

    public LocalTime getAlarmTime() {
        return alarmTime;
    }
    public boolean isEnabled() {
        return enabled;
    }

    public void setAlarmTime(LocalTime alarmTime) {
        this.alarmTime = alarmTime;
    }

    /**
     * ORMLite fills this in when the row is created, so a new object keeps Java's default of 0
     * until then.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    public int id;

    @DatabaseField
    public boolean enabled;

    /**
     * The column name differs from the field name, and because nulls are rejected, an entity made
     * with the empty constructor needs setAlarmTime before it is saved.
     */
    @DatabaseField(columnName = "alarmTimeLocal", canBeNull = false)
    public LocalTime alarmTime;

    @DatabaseField
    public boolean repeatSunday;

    @DatabaseField
    public boolean repeatMonday;

    @DatabaseField
    public boolean repeatTuesday;

    @DatabaseField
    public boolean repeatWednesday;

    @DatabaseField
    public boolean repeatThursday;

    @DatabaseField
    public boolean repeatFriday;


    @DatabaseField
    public boolean repeatSaturday;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * True as soon as any one weekday flag is set, so an alarm with only repeatFriday set counts
     * as repeating, and one with all seven false does not.
     */
    public boolean isRepeating() {
        return repeatSunday || repeatMonday || repeatTuesday || repeatWednesday || repeatThursday || repeatFriday || repeatSaturday;
    }

    public boolean isRepeatSunday() {
        return repeatSunday;
    }

    public void setRepeatSunday(boolean repeatSunday) {
        this.repeatSunday = repeatSunday;
    }

    public boolean isRepeatMonday() {
        return repeatMonday;
    }

    public void setRepeatMonday(boolean repeatMonday) {
        this.repeatMonday = repeatMonday;
    }

    public boolean isRepeatTuesday() {
        return repeatTuesday;
    }

    public void setRepeatTuesday(boolean repeatTuesday) {
        this.repeatTuesday = repeatTuesday;
    }

    public boolean isRepeatWednesday() {
        return repeatWednesday;
    }

    public void setRepeatWednesday(boolean repeatWednesday) {
        this.repeatWednesday = repeatWednesday;
    }

    public boolean isRepeatThursday() {
        return repeatThursday;
    }

    public void setRepeatThursday(boolean repeatThursday) {
        this.repeatThursday = repeatThursday;
    }

    public boolean isRepeatFriday() {
        return repeatFriday;
    }

    public void setRepeatFriday(boolean repeatFriday) {
        this.repeatFriday = repeatFriday;
    }

    public boolean isRepeatSaturday() {
        return repeatSaturday;
    }

    public void setRepeatSaturday(boolean repeatSaturday) {
        this.repeatSaturday = repeatSaturday;
    }

    /**
     * ORMLite builds query results through this no-argument constructor and then sets the
     * annotated fields itself.
     */
    public AlarmEntity() {
        //empty constructor for ormlite
    }

    /**
     * Only the time and label are set, so a new alarm starts disabled with every repeat flag
     * false.
     */
    public AlarmEntity(LocalTime time, String name) {
        super();
        alarmTime = time;
        label = name;
    }

    //region Parcelable

    public static final Parcelable.Creator<AlarmEntity> CREATOR = new AlarmEntityCreator();

    /**
     * Booleans arrive as ints, and only an exact 1 becomes true, so a stray 2 reads as false.
     */
    public AlarmEntity(Parcel in) {
        this.id = in.readInt();
        this.label = in.readString();
        // The serialized time objects are cast back as-is, so a null written by writeToParcel
        // comes back as null.
        this.expireDateTime = (DateTime) in.readSerializable();
        this.alarmTime = (LocalTime) in.readSerializable();
        this.repeatSunday = in.readInt() == 1;
        this.repeatMonday = in.readInt() == 1;
        this.repeatTuesday = in.readInt() == 1;
        this.repeatWednesday = in.readInt() == 1;
        this.repeatThursday = in.readInt() == 1;
        this.repeatFriday = in.readInt() == 1;
        this.repeatSaturday = in.readInt() == 1;
        this.enabled = in.readInt() == 1;
    }

    /**
     * Writes id, label, expiry, alarm time, the flags Sunday through Saturday, then enabled; any
     * new field must be added at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(label);
        parcel.writeSerializable(expireDateTime);
        parcel.writeSerializable(this.alarmTime);
        parcel.writeInt(this.repeatSunday ? 1 : 0);
        parcel.writeInt(this.repeatMonday ? 1 : 0);
        parcel.writeInt(this.repeatTuesday ? 1 : 0);
        parcel.writeInt(this.repeatWednesday ? 1 : 0);
        parcel.writeInt(this.repeatThursday ? 1 : 0);
        parcel.writeInt(this.repeatFriday ? 1 : 0);
        parcel.writeInt(this.repeatSaturday ? 1 : 0);
        parcel.writeInt(this.enabled ? 1 : 0);
    }
    //endregion

}
