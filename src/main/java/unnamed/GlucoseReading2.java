/*
 * Immutable glucose reading tied to a sensor session, passed between components as a Parcelable.
 * Identity rests only on the record number: equals and hashCode ignore every other field. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, so a change to
 * one must be made in the other.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrorix.flashglucose.sensorabstractionservice.Alarm;
import com.renrorix.flashglucose.sensorabstractionservice.TrendArrow;

import java.util.TimeZone;

public final class GlucoseReading2<T> implements GlucoseReading<T>, Parcelable {

  /**
   * The platform looks up this static field to rebuild instances from a Parcel.
   */
  public static final Creator<GlucoseReading2> CREATOR = new GlucoseReading2Creator();

  public final int recordNumber;
  public final SensorSession<T> sensor;
  public final T timestampUTC;
  public final T timestampLocal;
  public final TimeZone timeZone;
  public final double glucoseValue;
  public final double rateOfChange;
  public final TrendArrow trendArrow;
  public final Alarm alarm;
  public final boolean isActionable;
  public final long receivedTime;
  public final boolean isCalibrated;

  public GlucoseReading2(int recordNumber, SensorSession<T> sensor,
      T timestampUTC, T timestampLocal, TimeZone timeZone, double glucoseValue,
      double rateOfChange,
      TrendArrow trendArrow, Alarm alarm, boolean isActionable, long receivedTime,
      boolean isCalibrated) {
    this.recordNumber = recordNumber;
    this.sensor = sensor;
    this.timestampUTC = timestampUTC;
    this.timestampLocal = timestampLocal;
    this.timeZone = timeZone;
    this.glucoseValue = glucoseValue;
    this.rateOfChange = rateOfChange;
    this.trendArrow = trendArrow;
    this.alarm = alarm;
    this.isActionable = isActionable;
    this.receivedTime = receivedTime;
    this.isCalibrated = isCalibrated;
  }

  @Override
  public double getGlucoseValue() {
    return glucoseValue;
  }

  public Alarm getAlarm() {
    return alarm;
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
  public boolean equals(Object o) {
    // Compares exact classes and then only recordNumber, so readings from different sensors or
    // with different values count as equal when their record numbers match.
    if (this == o) return true;
    if (o == null) return false;
    if (GlucoseReading2.class != o.getClass()) return false;

    GlucoseReading2<?> that = (GlucoseReading2) o;
    return this.recordNumber == that.recordNumber;
  }

  @Override
  public int getRecordNumber() {
    return recordNumber;
  }

  @Override
  public TimeZone getTimeZone() {
    return timeZone;
  }

  @Override
  public int hashCode() {
    // Depends only on recordNumber, in line with equals; for example, recordNumber 5 gives 31 * 1
    // + 5 = 36.
    int result = 1;
    result = 31 * result + recordNumber;
    return result;
  }

  @Override
  public T getTimestampLocal() {
    return timestampLocal;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(recordNumber);
    dest.writeParcelable(sensor, flags);
      dest.writeValue(timestampUTC);
      dest.writeValue(timestampLocal);
      dest.writeSerializable(timeZone);
      dest.writeDouble(glucoseValue);
      dest.writeDouble(rateOfChange);
      dest.writeSerializable(trendArrow);
      dest.writeSerializable(alarm);
      // Booleans travel as ints, 1 for true and 0 for false.
      dest.writeInt(isActionable ? 1 : 0);
      dest.writeLong(receivedTime);
      dest.writeInt(isCalibrated ? 1 : 0);
  }

  /**
   * Reads fields in the same order writeToParcel wrote them; a record written in a different order
   * would be read into the wrong fields.
   */
  public GlucoseReading2(Parcel source, GlucoseReading2Creator creator) {
    recordNumber = source.readInt();
    // Uses SensorSession's class loader so the platform can find the parcelable's class.
    sensor = (SensorSession<T>) source.readParcelable(SensorSession.class.getClassLoader());
    //noinspection unchecked
    timestampUTC = (T) source.readValue(GlucoseReading2.class.getClassLoader());
    //noinspection unchecked
    timestampLocal = (T) source.readValue(GlucoseReading2.class.getClassLoader());
    timeZone = (TimeZone) source.readSerializable();
    glucoseValue = source.readDouble();
    rateOfChange = source.readDouble();
    trendArrow = (TrendArrow) source.readSerializable();
    alarm = (Alarm) source.readSerializable();
      // Any nonzero int reads back as true.
      isActionable = source.readInt() != 0;
      receivedTime = source.readLong();
      isCalibrated = source.readInt() != 0;
  }
}
