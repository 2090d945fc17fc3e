/*
 * Immutable glucose reading holding a record number, times, sensor, time zone, value and validity,
 * generic over the timestamp type T. Identity rests only on recordNumber: equals and hashCode
 * ignore every other field, so two readings with the same number are equal. It is Parcelable:
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor used by CREATOR
 * reads them back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.TimeZone;

public final class GlucoseRecord2<T> implements GlucoseReading<T>, Parcelable {

    public final int recordNumber;
    public final long systemTimeMillis;
    public final SensorSession<T> sensor;
    public final T timestampUTC;
    public final T timestampLocal;
    public final TimeZone timeZone;
    public final double glucoseValue;
    public final long displayTimeMillis;
    public final boolean isValid;

    public GlucoseRecord2(int recordNumber,
                          long systemTimeMillis,
                          SensorSession<T> sensor,
                          T timestampUTC,
                          T timestampLocal,
                          TimeZone timeZone,
                          double glucoseValue,
                          long displayTimeMillis,
                          boolean isValid) {
        this.recordNumber = recordNumber;
        this.systemTimeMillis = systemTimeMillis;
        this.sensor = sensor;
        this.timestampUTC = timestampUTC;
        this.timestampLocal = timestampLocal;
        this.timeZone = timeZone;
        this.glucoseValue = glucoseValue;
        this.displayTimeMillis = displayTimeMillis;
        this.isValid = isValid;
    }

    @Override
    public int getRecordNumber() {
        return recordNumber;
    }

    @Override
    public SensorSession<T> getSensor() {
        return sensor;
    }

    @Override
    public T getTimestampUTC() {
        return timestampUTC;
    }

    @Override
    public T getTimestampLocal() {
        return timestampLocal;
    }

    @Override
    public TimeZone getTimeZone() {
        return timeZone;
    }

    @Override
    public double getGlucoseValue() {
        return glucoseValue;
    }

    @Override
    public int hashCode() {
        // Hash is 31 + recordNumber, so record 5 hashes to 36; this matches equals, which also
        // compares only the record number.
        final int prime = 31;
        int result = 1;
        result = prime * result + recordNumber;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The type argument is erased, so readings with different T but equal record numbers still
        // compare equal.
        if (getClass() != obj.getClass())
            return false;
        GlucoseRecord2 other = (GlucoseRecord2) obj;
        return recordNumber == other.recordNumber;
    }

    public static final Parcelable.Creator<GlucoseRecord2> CREATOR = new GlucoseRecordCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly; reordering either side makes
        // it read the wrong fields.
        dest.writeInt(recordNumber);
        dest.writeLong(systemTimeMillis);
        dest.writeParcelable(sensor, flags);
        // Parcel.writeValue accepts only the types Parcel supports, so T must be one of them, such
        // as Long or a Parcelable.
        dest.writeValue(timestampUTC);
        dest.writeValue(timestampLocal);
        dest.writeSerializable(timeZone);
        dest.writeDouble(glucoseValue);
        dest.writeLong(displayTimeMillis);
        // The boolean is stored as an int, 1 for true and 0 for false, and read back with any
        // non-zero value meaning true.
        dest.writeInt(isValid ? 1 : 0);
    }

    @SuppressWarnings("unchecked")
    public GlucoseRecord2(Parcel in, GlucoseRecordCreator creator) {
        recordNumber = in.readInt();
        systemTimeMillis = in.readLong();
        // The sensor is read with SensorSession's class loader and the timestamps with this
        // class's loader.
        sensor = in.readParcelable(SensorSession.class.getClassLoader());
        timestampUTC = (T) in.readValue(GlucoseRecord2.class.getClassLoader());
        timestampLocal = (T) in.readValue(GlucoseRecord2.class.getClassLoader());
        timeZone = (TimeZone) in.readSerializable();
        glucoseValue = in.readDouble();
        displayTimeMillis = in.readLong();
        isValid = in.readInt() != 0;
    }

}
