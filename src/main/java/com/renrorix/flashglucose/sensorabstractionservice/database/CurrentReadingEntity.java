package com.renrorix.flashglucose.sensorabstractionservice.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.TimeZone;

import unnamed.WritableEntity;

/**
 * Class that represents a glucose reading a sensor streamed (without a scan): value and rate of
 * change at one time
 */
@DatabaseTable(tableName = "currentReadings")
public class CurrentReadingEntity extends WritableEntity
{
    /**
     * Assigned by ORMLite when the row is created and 0 before that. equals and hashCode use it
     * alone.
     */
    @DatabaseField(generatedId = true, columnName = "readingId")
    public int readingId;

    @DatabaseField(canBeNull = false, columnName = "sensorId", foreign = true, index = true)
    public SensorEntity sensor;

    @DatabaseField(canBeNull = false, columnName = "timestampUTC", index = true)
    public long timestampUTC;

    @DatabaseField(canBeNull = false, columnName = "timestampLocal")
    public long timestampLocal;

    @DatabaseField(canBeNull = false, columnName = "timeZone")
    public String timeZone;

    @DatabaseField(canBeNull = false, columnName = "glucoseValue")
    public double glucoseValue;

    @DatabaseField(canBeNull = false, columnName = "rateOfChange")
    public double rateOfChange;

    /**
     * Default constructor - for persistence
     */
    @Deprecated
    public CurrentReadingEntity()
    {
    }

    /**
     * Public constructor
     * @param sensor sensor of this reading
     * @param timestampUTC timestamp in utc milliseconds
     * @param timestampLocal timestamp in local milliseconds
     * @param timeZone time zone of the reading
     * @param glucoseValue glucose value in mg/dL
     * @param rateOfChange rate of change in mg/dL per minute
     */
    public CurrentReadingEntity(SensorEntity sensor, long timestampUTC, long timestampLocal, TimeZone timeZone, double glucoseValue, double rateOfChange)
    {
        this.sensor = sensor;
        this.timestampUTC = timestampUTC;
        this.timestampLocal = timestampLocal;
        this.timeZone = timeZone.getID();
        this.glucoseValue = glucoseValue;
        this.rateOfChange = rateOfChange;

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
     * Gets the rate of change
     * @return rate of change in mg/dL per minute
     */
    public double getRateOfChange()
    {
        return rateOfChange;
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

        if (obj == null || CurrentReadingEntity.class != obj.getClass())
        {
            return false;
        }

        return readingId == ((CurrentReadingEntity)obj).readingId;
    }

    /**
     * Writes all fields to the stream.
     * @param out DataOutputStream to which to write data
     */
    @Override
    public final void writeFields(DataOutputStream out) throws IOException
    {
        out.writeInt(sensor.getId());
        out.writeLong(timestampUTC);
        out.writeLong(timestampLocal);
        out.writeUTF(timeZone);
        out.writeDouble(glucoseValue);
        out.writeDouble(rateOfChange);
    }
}
