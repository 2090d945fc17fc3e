/*
 * Holds one glucose reading: a record number, the sensor session, UTC and local timestamps of
 * generic type T, the time zone, the glucose value and its rate of change. It is an Android
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.TimeZone;

public final class GlucoseRecord<T> implements Parcelable {
    public static final Parcelable.Creator<GlucoseRecord> CREATOR = new GenericParcelableCreator();
    public final int recordNumber;
    public final SensorSession<T> sensor;
    public final T timestampUTC;
    public final T timestampLocal;
    public final TimeZone timeZone;
    public final double glucoseValue;
    public final double rateOfChange;

    public GlucoseRecord(int recordNumber, SensorSession<T> sensorSession, T timestampUTC, T timestampLocal, TimeZone timeZone, double glucoseValue, double rateOfChange) {
        this.recordNumber = recordNumber;
        this.sensor = sensorSession;
        this.timestampUTC = timestampUTC;
        this.timestampLocal = timestampLocal;
        this.timeZone = timeZone;
        this.glucoseValue = glucoseValue;
        this.rateOfChange = rateOfChange;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        Class<?> cls = obj.getClass();
        if (GlucoseRecord.class != cls) {
            return false;
        }
        // Equality uses only recordNumber, so two records with the same number but different
        // values or timestamps compare equal.
        GlucoseRecord glucoseRecord = (GlucoseRecord) obj;
        return this.recordNumber == glucoseRecord.recordNumber;
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals because it depends only on recordNumber. For example,
        // record 5 hashes to 36, and values near Integer.MAX_VALUE wrap on overflow.
        return 31 + this.recordNumber;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.recordNumber);
        parcel.writeParcelable(this.sensor, flags);
        // Parcel.writeValue accepts only the value types Parcel supports, so T must be one of them
        // for the timestamps to round-trip.
        parcel.writeValue(this.timestampUTC);
        parcel.writeValue(this.timestampLocal);
        parcel.writeSerializable(this.timeZone);
        parcel.writeDouble(this.glucoseValue);
        parcel.writeDouble(this.rateOfChange);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other misreads every later field. The timestamps are cast to T unchecked, so a wrong type
     * shows up only where they are used.
     */
    public GlucoseRecord(Parcel parcel, GenericParcelableCreator creator) {
        this.recordNumber = parcel.readInt();
        this.sensor = (SensorSession) parcel.readParcelable(SensorSession.class.getClassLoader());
        this.timestampUTC = (T) parcel.readValue(GlucoseRecord.class.getClassLoader());
        this.timestampLocal = (T) parcel.readValue(GlucoseRecord.class.getClassLoader());
        this.timeZone = (TimeZone) parcel.readSerializable();
        this.glucoseValue = parcel.readDouble();
        this.rateOfChange = parcel.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
