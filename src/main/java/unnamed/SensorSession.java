/*
 * Record of one sensor wear session, with final fields for identity, user, device address, start
 * times and wear settings. equals and hashCode look only at serialNumber, so sessions with the
 * same serial compare equal whatever their other fields hold. The warmup and wear end dates are
 * derived by adding minute counts to startDate. The Parcelable methods write the fields in one
 * fixed order, which the private Parcel constructor must mirror when reading.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Value type representing a sensor session.
 */
public final class SensorSession<T> implements Parcelable
{

    /**
     * Not part of equals or hashCode, so two sessions with different ids but the same serial are
     * equal.
     */
    public final long sessionId;

    public final int recordNumber;
    public final TimeZone sensorStartTimeZone;
    public final Date startDate;
    public final UserInfo user;
    public final String serialNumber;
    public final boolean active;
    public final int warmupPeriodInMinutes;
    public final int wearDurationInMinutes;
    public final boolean endedEarly;
    public final int status;
    public final byte[] bleAddress;
    /*
     * The start timestamps are kept as an opaque type and written to the parcel as plain values.
     */
    public final T sensorStartTimestampUTC;
    public final T sensorStartTimestampLocal;

    public SensorSession(int recordNumber, long sessionId, UserInfo user,
                            String serialNumber, byte[] bleAddress,
                            T sensorStartTimestampUTC, T sensorStartTimestampLocal,
                            TimeZone sensorStartTimeZone, Date startDate, boolean active, int warmupPeriodInMinutes,
                            int wearDurationInMinutes, boolean endedEarly, int status)
    {
        this.recordNumber = recordNumber;
        this.sessionId = sessionId;
        this.user = user;
        this.serialNumber = serialNumber;
        this.bleAddress = bleAddress;

        this.sensorStartTimestampUTC = sensorStartTimestampUTC;
        this.sensorStartTimestampLocal = sensorStartTimestampLocal;
        this.sensorStartTimeZone = sensorStartTimeZone;
        this.startDate = startDate;

        this.active = active;
        this.warmupPeriodInMinutes = warmupPeriodInMinutes;
        this.wearDurationInMinutes = wearDurationInMinutes;
        this.endedEarly = endedEarly;
        this.status = status;
    }

    /**
     * Adds wearDurationInMinutes, converted to milliseconds, to startDate; for example, a start of
     * 1,000,000 ms plus 10 minutes gives 1,600,000 ms. startDate must be non-null.
     */
    public Date getWearEndDate(){
        long endDateLong = TimeUnit.MINUTES.toMillis(wearDurationInMinutes)
                + startDate.getTime();
        return new Date(endDateLong);
    }

    public boolean isActive(){
        return active;
    }

    /**
     * Same arithmetic using warmupPeriodInMinutes; for example, 30 minutes adds 1,800,000 ms.
     */
    public Date getWarmupEndDate(){
        long warmupEndLong = TimeUnit.MINUTES.toMillis(warmupPeriodInMinutes)
                + startDate.getTime();
        return new Date(warmupEndLong);
    }

    /**
     * The getClass check rejects objects of any other class, and the type argument T is not
     * compared. Two null serial numbers count as equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(obj == null)
        {
            return false;
        }
        if(getClass() != obj.getClass())
        {
            return false;
        }
        SensorSession<?> other = (SensorSession<?>)obj;

        if(serialNumber == null)
        {
            if(other.serialNumber != null)
            {
                return false;
            }
        }
        else if(!serialNumber.equals(other.serialNumber))
        {
            return false;
        }
        return true;
    }

    public String getSerialNumber() {return serialNumber;}

    /**
     * Uses only serialNumber, to stay consistent with equals; a null serial hashes to 31 (31 * 1 +
     * 0).
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((serialNumber == null) ? 0 : serialNumber.hashCode());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the private Parcel constructor exactly. Booleans become 1 or 0
     * ints, startDate is stored as its millisecond value, and the two timestamps go through
     * writeValue, so T must be a type Parcel.writeValue supports.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.recordNumber);
        dest.writeLong(this.sessionId);
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.serialNumber);
        dest.writeByteArray(bleAddress);
        dest.writeValue(sensorStartTimestampUTC);
        dest.writeValue(sensorStartTimestampLocal);
        dest.writeSerializable(sensorStartTimeZone);
        dest.writeLong(this.startDate.getTime());
        dest.writeInt(this.active ? 1 : 0);
        dest.writeInt(this.warmupPeriodInMinutes);
        dest.writeInt(this.wearDurationInMinutes);
        dest.writeInt(this.endedEarly ? 1 : 0);
        dest.writeInt(this.status);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; any nonzero int reads back as true.
     */
    private SensorSession(Parcel in) {
        this.recordNumber = in.readInt();
        this.sessionId = in.readLong();
        this.user = in.readParcelable(UserInfo.class.getClassLoader());
        this.serialNumber = in.readString();
        this.bleAddress = in.createByteArray();
        this.sensorStartTimestampUTC = (T) in.readValue(SensorSession.class.getClassLoader());
        this.sensorStartTimestampLocal = (T) in.readValue(SensorSession.class.getClassLoader());
        // The time zone travels as a Serializable, so it round-trips through Java serialization.
        this.sensorStartTimeZone = (TimeZone) in.readSerializable();
        this.startDate = new Date(in.readLong());
        this.active = in.readInt() != 0;
        this.warmupPeriodInMinutes = in.readInt();
        this.wearDurationInMinutes = in.readInt();
        this.endedEarly = in.readInt() != 0;
        this.status = in.readInt();
    }

    /**
     * Lets Parcel rebuild sessions through the private constructor; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<SensorSession> CREATOR = new Creator<SensorSession>() {
        @Override
        public SensorSession createFromParcel(Parcel source) {
            return new SensorSession(source);
        }

        @Override
        public SensorSession[] newArray(int size) {
            return new SensorSession[size];
        }
    };
}
