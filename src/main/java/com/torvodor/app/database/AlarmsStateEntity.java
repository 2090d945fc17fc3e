/*
 * Records one timestamped snapshot of alarm state in the table "alarms_state", split into four
 * alarm kinds: fix low, low, high and signal loss. Each kind has flags for an ongoing episode,
 * cleared, user-cleared, presented and dismissed, and signal loss splits dismissal into automatic
 * and user. A new instance starts with every kind cleared. isSameAlarmState compares only the
 * per-kind flags, so rows written at different times can still count as the same state. Each
 * persisted field is parcelled as a byte or number, and getDateTime lazily rebuilds the zoned time
 * from the UTC milliseconds and the zone ID.
 */
package com.torvodor.app.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import unnamed.AlarmsStateEntityCreator;
import unnamed.ZonedTimestamped;

@DatabaseTable(tableName = "alarms_state")
public class AlarmsStateEntity implements ZonedTimestamped, Parcelable {

    @DatabaseField(columnName = "Id", generatedId = true)
    public int id;

    @DatabaseField(columnName = "timestampUTC")
    public long timestampUTC;

    @DatabaseField
    public String timeZoneLocal;

    @DatabaseField
    public boolean isFixLowEpisodeOngoing;

    @DatabaseField
    public boolean isFixLowAlarmCleared;

    @DatabaseField
    public boolean isFixLowAlarmUserCleared;

    @DatabaseField
    public boolean isFixLowAlarmPresented;

    @DatabaseField
    public boolean isFixLowAlarmDismissed;

    @DatabaseField
    public boolean isLowEpisodeOngoing;

    @DatabaseField
    public boolean isLowAlarmCleared;

    @DatabaseField
    public boolean isLowAlarmUserCleared;

    @DatabaseField
    public boolean isLowAlarmPresented;

    @DatabaseField
    public boolean isLowAlarmDismissed;

    @DatabaseField
    public boolean isHighEpisodeOngoing;

    @DatabaseField
    public boolean isHighAlarmCleared;

    @DatabaseField
    public boolean isHighAlarmUserCleared;

    @DatabaseField
    public boolean isHighAlarmPresented;

    @DatabaseField
    public boolean isHighAlarmDismissed;

    @DatabaseField
    public boolean isSignalLossAlarmCleared;

    @DatabaseField
    public boolean isSignalLossAlarmUserCleared;

    @DatabaseField
    public boolean isSignalLossAlarmPresented;

    /**
     * Unlike the other three kinds, signal loss tracks automatic and user dismissal separately
     * instead of a single dismissed flag.
     */
    @DatabaseField
    public boolean isSignalLossAlarmAutoDismissed;

    @DatabaseField
    public boolean isSignalLossAlarmUserDismissed;

    @DatabaseField
    public boolean isSignalLossEpisodeOngoing;

    /**
     * This flag is stored and parcelled but left out of isSameAlarmState, so two states that
     * differ only here still compare as the same.
     */
    @DatabaseField
    public boolean isAlarmStateUpdated;

    /**
     * This field is neither annotated nor parcelled and only caches the result of getDateTime.
     */
    public DateTime zonedDateTime;

    /**
     * The zoned time is cached on the first call, so changing timestampUTC or timeZoneLocal
     * afterwards has no effect until zonedDateTime is cleared.
     */
    @Override
    public DateTime getDateTime() {
        if (zonedDateTime == null) {
            zonedDateTime = new DateTime(timestampUTC).withZone(DateTimeZone.forID(timeZoneLocal));
        }
        return zonedDateTime;
    }

    public static final Parcelable.Creator<AlarmsStateEntity> CREATOR = new AlarmsStateEntityCreator();

    /**
     * The four cleared flags start true and every other flag starts false; ORMLite also goes
     * through this constructor and then overwrites the fields with the stored values.
     */
    public AlarmsStateEntity(){
        isFixLowAlarmCleared = true;
        isLowAlarmCleared = true;
        isHighAlarmCleared = true;
        isSignalLossAlarmCleared = true;
    }

    /**
     * Compares the 21 per-kind flags and ignores id, timestampUTC, timeZoneLocal, zonedDateTime
     * and isAlarmStateUpdated. For example, two rows that differ only in timestamp return true,
     * while a difference in isHighAlarmPresented alone returns false.
     */
    public boolean isSameAlarmState(AlarmsStateEntity alarmsStateEntity){
        // A missing previous state never matches, so callers treat it as a change.
        if(alarmsStateEntity == null)
            return false;

        return
                this.isFixLowEpisodeOngoing == alarmsStateEntity.isFixLowEpisodeOngoing &&
                this.isFixLowAlarmCleared == alarmsStateEntity.isFixLowAlarmCleared &&
                this.isFixLowAlarmUserCleared == alarmsStateEntity.isFixLowAlarmUserCleared &&
                this.isFixLowAlarmPresented == alarmsStateEntity.isFixLowAlarmPresented &&
                this.isFixLowAlarmDismissed == alarmsStateEntity.isFixLowAlarmDismissed &&

                this.isLowEpisodeOngoing == alarmsStateEntity.isLowEpisodeOngoing &&
                this.isLowAlarmCleared == alarmsStateEntity.isLowAlarmCleared &&
                this.isLowAlarmUserCleared == alarmsStateEntity.isLowAlarmUserCleared &&
                this.isLowAlarmPresented == alarmsStateEntity.isLowAlarmPresented &&
                this.isLowAlarmDismissed == alarmsStateEntity.isLowAlarmDismissed &&

                this.isHighEpisodeOngoing == alarmsStateEntity.isHighEpisodeOngoing &&
                this.isHighAlarmCleared == alarmsStateEntity.isHighAlarmCleared &&
                this.isHighAlarmUserCleared == alarmsStateEntity.isHighAlarmUserCleared &&
                this.isHighAlarmPresented == alarmsStateEntity.isHighAlarmPresented &&
                this.isHighAlarmDismissed == alarmsStateEntity.isHighAlarmDismissed &&

                this.isSignalLossAlarmCleared == alarmsStateEntity.isSignalLossAlarmCleared &&
                this.isSignalLossAlarmUserCleared == alarmsStateEntity.isSignalLossAlarmUserCleared &&
                this.isSignalLossAlarmPresented == alarmsStateEntity.isSignalLossAlarmPresented &&
                this.isSignalLossEpisodeOngoing == alarmsStateEntity.isSignalLossEpisodeOngoing &&
                this.isSignalLossAlarmAutoDismissed == alarmsStateEntity.isSignalLossAlarmAutoDismissed &&
                this.isSignalLossAlarmUserDismissed == alarmsStateEntity.isSignalLossAlarmUserDismissed;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The signal-loss bytes go out as cleared, user-cleared, presented, auto-dismissed,
     * user-dismissed, then episode-ongoing, which is not their declaration order, followed by
     * isAlarmStateUpdated. The Parcel constructor depends on this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeLong(this.timestampUTC);
        parcel.writeString(this.timeZoneLocal);
        parcel.writeByte((byte) (this.isFixLowEpisodeOngoing ? 1 : 0));
        parcel.writeByte((byte) (this.isFixLowAlarmCleared ? 1 : 0));
        parcel.writeByte((byte) (this.isFixLowAlarmUserCleared ? 1 : 0));
        parcel.writeByte((byte) (this.isFixLowAlarmPresented ? 1 : 0));
        parcel.writeByte((byte) (this.isFixLowAlarmDismissed ? 1 : 0));

        parcel.writeByte((byte) (this.isLowEpisodeOngoing ? 1 : 0));
        parcel.writeByte((byte) (this.isLowAlarmCleared ? 1 : 0));
        parcel.writeByte((byte) (this.isLowAlarmUserCleared ? 1 : 0));
        parcel.writeByte((byte) (this.isLowAlarmPresented ? 1 : 0));
        parcel.writeByte((byte) (this.isLowAlarmDismissed ? 1 : 0));

        parcel.writeByte((byte) (this.isHighEpisodeOngoing ? 1 : 0));
        parcel.writeByte((byte) (this.isHighAlarmCleared ? 1 : 0));
        parcel.writeByte((byte) (this.isHighAlarmUserCleared ? 1 : 0));
        parcel.writeByte((byte) (this.isHighAlarmPresented ? 1 : 0));
        parcel.writeByte((byte) (this.isHighAlarmDismissed ? 1 : 0));

        parcel.writeByte((byte) (this.isSignalLossAlarmCleared ? 1 : 0));
        parcel.writeByte((byte) (this.isSignalLossAlarmUserCleared ? 1 : 0));
        parcel.writeByte((byte) (this.isSignalLossAlarmPresented ? 1 : 0));
        parcel.writeByte((byte) (this.isSignalLossAlarmAutoDismissed ? 1 : 0));
        parcel.writeByte((byte) (this.isSignalLossAlarmUserDismissed ? 1 : 0));
        parcel.writeByte((byte) (this.isSignalLossEpisodeOngoing ? 1 : 0));
        parcel.writeByte((byte) (this.isAlarmStateUpdated ? 1 : 0));
    }

    /**
     * Reads the values back in writeToParcel's order, with any nonzero byte becoming true. The
     * cleared defaults from the empty constructor are not applied here, so every flag comes only
     * from the parcel.
     */
    public AlarmsStateEntity(Parcel parcel) {
        this.id = parcel.readInt();
        this.timestampUTC = parcel.readLong();
        this.timeZoneLocal = parcel.readString();
        this.isFixLowEpisodeOngoing = parcel.readByte() != 0;
        this.isFixLowAlarmCleared = parcel.readByte() != 0;
        this.isFixLowAlarmUserCleared = parcel.readByte() != 0;
        this.isFixLowAlarmPresented = parcel.readByte() != 0;
        this.isFixLowAlarmDismissed = parcel.readByte() != 0;
        this.isLowEpisodeOngoing = parcel.readByte() != 0;
        this.isLowAlarmCleared = parcel.readByte() != 0;
        this.isLowAlarmUserCleared = parcel.readByte() != 0;
        this.isLowAlarmPresented = parcel.readByte() != 0;
        this.isLowAlarmDismissed = parcel.readByte() != 0;
        this.isHighEpisodeOngoing = parcel.readByte() != 0;
        this.isHighAlarmCleared = parcel.readByte() != 0;
        this.isHighAlarmUserCleared = parcel.readByte() != 0;
        this.isHighAlarmPresented = parcel.readByte() != 0;
        this.isHighAlarmDismissed = parcel.readByte() != 0;
        this.isSignalLossAlarmCleared = parcel.readByte() != 0;
        this.isSignalLossAlarmUserCleared = parcel.readByte() != 0;
        this.isSignalLossAlarmPresented = parcel.readByte() != 0;
        this.isSignalLossAlarmAutoDismissed = parcel.readByte() != 0;
        this.isSignalLossAlarmUserDismissed = parcel.readByte() != 0;
        this.isSignalLossEpisodeOngoing = parcel.readByte() != 0;
        this.isAlarmStateUpdated = parcel.readByte() != 0;
    }
}
