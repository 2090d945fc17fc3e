package com.renrorix.flashglucose.sensorabstractionservice.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.TimeZone;

import unnamed.WritableEntity;

/**
 * Class that represents a historic (15-minute) glucose reading of a sensor
 */
@DatabaseTable(tableName = "historicReadings")
public class HistoricReadingEntity extends WritableEntity
{
    /**
     * Assigned by ORMLite when the row is created and 0 before that. equals and hashCode use it
     * alone.
     */
    @DatabaseField(generatedId = true, columnName = "readingId")
    public int readingId;

    /**
     * Stored as the sensor's id. On a query the sensor holds only its id unless refreshed.
     */
    @DatabaseField(canBeNull = false, columnName = "sensorId", foreign = true, index = true)
    public SensorEntity sensor;

    /**
     * Sample number on the sensor, in minutes since the sensor start.
     */
    @DatabaseField(canBeNull = false, columnName = "sampleNumber")
    public int sampleNumber;

    @DatabaseField(canBeNull = false, columnName = "timestampUTC", index = true)
    public long timestampUTC;

    @DatabaseField(canBeNull = false, columnName = "timestampLocal")
    public long timestampLocal;

    /**
     * Kept as a zone ID string; getTimeZone turns it back into a TimeZone.
     */
    @DatabaseField(canBeNull = false, columnName = "timeZone")
    public String timeZone;

    @DatabaseField(canBeNull = false, columnName = "glucoseValue")
    public double glucoseValue;

    /**
     * Clock change, in milliseconds, recorded before this reading. Starts at 0.
     */
    @DatabaseField(canBeNull = false, columnName = "timeChangeBefore")
    public long timeChangeBefore;

    /**
     * Default constructor - for persistence
     */
    @Deprecated
    public HistoricReadingEntity()
    {
    }

    /**
     * Public constructor
     * @param sensor sensor of this reading
     * @param sampleNumber sample number on the sensor
     * @param timestampUTC timestamp in utc milliseconds
     * @param timestampLocal timestamp in local milliseconds
     * @param timeZone time zone of the reading
     * @param glucoseValue glucose value in mg/dL
     */
    public HistoricReadingEntity(SensorEntity sensor, int sampleNumber, long timestampUTC, long timestampLocal, TimeZone timeZone, double glucoseValue)
    {
        this.sensor = sensor;
        this.sampleNumber = sampleNumber;
        this.timestampUTC = timestampUTC;
        this.timestampLocal = timestampLocal;
        this.timeZone = timeZone.getID();
        this.glucoseValue = glucoseValue;
        this.timeChangeBefore = 0L;

        onFieldsChanged();
    }

    /**
     * Gets the identifier
     * @return identifier
     */
    public int getRecordId()
    {
        return readingId;
    }

    /**
     * Gets the sensor
     * @return sensor
     */
    public SensorEntity getSensor()
    {
        return sensor;
    }

    /**
     * Gets the sample number
     * @return sample number
     */
    public int getSampleNumber()
    {
        return sampleNumber;
    }

    /**
     * Gets the timestamp in utc milliseconds
     * @return timestamp
     */
    public long getTimestampUTC()
    {
        return timestampUTC;
    }

    /**
     * Gets the timestamp in local milliseconds
     * @return timestamp
     */
    public long getTimestampLocal()
    {
        return timestampLocal;
    }

    /**
     * Gets the time zone
     * @return time zone
     */
    public TimeZone getTimeZone()
    {
        return TimeZone.getTimeZone(timeZone);
    }

    /**
     * Gets the glucose value
     * @return glucose value in mg/dL
     */
    public double getGlucoseValue()
    {
        return glucoseValue;
    }

    /**
     * Gets the clock change recorded before this reading
     * @return clock change in milliseconds
     */
    public long getTimeChangeBefore()
    {
        return timeChangeBefore;
    }

    /**
     * Sets the clock change recorded before this reading
     * @param timeChangeBefore clock change in milliseconds
     */
    public void setTimeChange(long timeChangeBefore)
    {
        this.timeChangeBefore = timeChangeBefore;

        onFieldsChanged();
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + readingId;

        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null || HistoricReadingEntity.class != obj.getClass())
        {
            return false;
        }

        return readingId == ((HistoricReadingEntity)obj).readingId;
    }

    /**
     * Writes all fields to the stream.
     * @param out DataOutputStream to which to write data
     */
    @Override
    public final void writeFields(DataOutputStream out) throws IOException
    {
        // The reading's own id is not written; the sensor is written by its id.
        out.writeInt(sensor.getId());
        out.writeInt(sampleNumber);
        out.writeLong(timestampUTC);
        out.writeLong(timestampLocal);
        out.writeUTF(timeZone);
        out.writeDouble(glucoseValue);
        out.writeLong(timeChangeBefore);
    }
}
