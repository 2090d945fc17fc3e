/*
 * Stores one snapshot of alarm settings in the table "alarms_setting": low and high glucose
 * thresholds in mg/dL and four enable flags. The time is kept as UTC milliseconds plus a zone ID,
 * and getDateTime joins the two into a zoned DateTime. It is also Parcelable, with each boolean
 * written as a single byte.
 */
package com.torvodor.app.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import unnamed.AlarmSettingEntityCreator;
import unnamed.ZonedTimestamped;

@DatabaseTable(tableName = "alarms_setting")
public class AlarmSettingEntity implements ZonedTimestamped, Parcelable {

    @DatabaseField(columnName = "Id", generatedId = true)
    public int id;

    @DatabaseField(columnName = "timestampUTC")
    public long timestampUTC;

    @DatabaseField
    public String timeZoneLocal;

    @DatabaseField
    public int lowGlucoseThresholdMgdl;

    @DatabaseField
    public int highGlucoseThresholdMgdl;

    @DatabaseField
    public boolean lowGlucoseAlarmEnabled;

    @DatabaseField
    public boolean highGlucoseAlarmEnabled;

    @DatabaseField
    public boolean signalLossAlarmEnabled;

    @DatabaseField
    public boolean isAlarmNotificationEnabled;

    /**
     * This field is not annotated and is not parcelled, so it is never stored and only acts as a
     * cache for getDateTime.
     */
    public DateTime zonedDateTime;

    /**
     * The first call builds and caches the zoned time, so later edits to timestampUTC or
     * timeZoneLocal are not reflected unless zonedDateTime is reset to null, and a zone ID that
     * Joda does not know makes forID throw.
     */
    @Override
    public DateTime getDateTime() {
        if (zonedDateTime == null) {
            zonedDateTime = new DateTime(timestampUTC).withZone(DateTimeZone.forID(timeZoneLocal));
        }
        return zonedDateTime;
    }

    public AlarmSettingEntity(){
    }

    public static final Parcelable.Creator<AlarmSettingEntity> CREATOR = new AlarmSettingEntityCreator();


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly, with id, timestamp and zone
     * first and the four flags written one byte each.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeLong(this.timestampUTC);
        parcel.writeString(this.timeZoneLocal);
        parcel.writeInt(this.lowGlucoseThresholdMgdl);
        parcel.writeInt(this.highGlucoseThresholdMgdl);
        parcel.writeByte((byte) (this.lowGlucoseAlarmEnabled ? 1 : 0));
        parcel.writeByte((byte) (this.highGlucoseAlarmEnabled ? 1 : 0));
        parcel.writeByte((byte) (this.signalLossAlarmEnabled ? 1 : 0));
        parcel.writeByte((byte) (this.isAlarmNotificationEnabled ? 1 : 0));
    }

    /**
     * Any nonzero byte reads as true, and zonedDateTime is left null so it gets rebuilt on its
     * first use.
     */
    public AlarmSettingEntity(Parcel parcel) {
        this.id = parcel.readInt();
        this.timestampUTC = parcel.readLong();
        this.timeZoneLocal = parcel.readString();
        this.lowGlucoseThresholdMgdl = parcel.readInt();
        this.highGlucoseThresholdMgdl = parcel.readInt();
        this.lowGlucoseAlarmEnabled = parcel.readByte() != 0;
        this.highGlucoseAlarmEnabled = parcel.readByte() != 0;
        this.signalLossAlarmEnabled = parcel.readByte() != 0;
        this.isAlarmNotificationEnabled = parcel.readByte() != 0;
    }
}
