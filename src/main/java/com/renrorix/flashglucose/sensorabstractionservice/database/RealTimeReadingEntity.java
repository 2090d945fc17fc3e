package com.renrorix.flashglucose.sensorabstractionservice.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.renrorix.flashglucose.sensorabstractionservice.Alarm;
import com.renrorix.flashglucose.sensorabstractionservice.TrendArrow;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.TimeZone;

import unnamed.WritableEntity;

/**
 * Class that represents the real-time glucose reading of a sensor scan, with its rate of change,
 * trend arrow, alarm and actionable flag
 */
@DatabaseTable(tableName = "realTimeReadings")
public class RealTimeReadingEntity extends WritableEntity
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

    @DatabaseField(canBeNull = false, columnName = "rateOfChange")
    public double rateOfChange;

    /**
     * Stored as the constant's ordinal.
     */
    @DatabaseField(canBeNull = false, columnName = "trendArrow", dataType = DataType.ENUM_INTEGER)
    public TrendArrow trendArrow;

    /**
     * Stored as the constant's ordinal.
     */
    @DatabaseField(canBeNull = false, columnName = "alarm", dataType = DataType.ENUM_INTEGER)
    public Alarm alarm;

    @DatabaseField(canBeNull = false, columnName = "isActionable")
    public boolean isActionable;

    /**
     * Clock change, in milliseconds, recorded before this reading. Starts at 0 and is set once
     * through setTimeChange before the row is created.
     */
    @DatabaseField(canBeNull = false, columnName = "timeChangeBefore")
    public long timeChangeBefore;

    /**
     * Default constructor - for persistence
     */
    @Deprecated
    public RealTimeReadingEntity()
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
     * @param trendArrow trend arrow
     * @param alarm alarm
     * @param isActionable whether the reading may be used for treatment decisions
     */
    public RealTimeReadingEntity(SensorEntity sensor, long timestampUTC, long timestampLocal, TimeZone timeZone, double glucoseValue, double rateOfChange, TrendArrow trendArrow, Alarm alarm, boolean isActionable)
    {
        this.sensor = sensor;
        this.timestampUTC = timestampUTC;
        this.timestampLocal = timestampLocal;
        this.timeZone = timeZone.getID();
        this.glucoseValue = glucoseValue;
        this.rateOfChange = rateOfChange;
        this.trendArrow = trendArrow;
        this.alarm = alarm;
        this.isActionable = isActionable;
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

    /**
     * Gets the trend arrow
     * @return trend arrow
     */
    public TrendArrow getTrendArrow()
    {
        return trendArrow;
    }

    /**
     * Gets the alarm
     * @return alarm
     */
    public Alarm getAlarm()
    {
        return alarm;
    }

    /**
     * Gets whether the reading is actionable
     * @return true if actionable
     */
    public boolean getIsActionable()
    {
        return isActionable;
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

        if (obj == null || RealTimeReadingEntity.class != obj.getClass())
        {
            return false;
        }

        return readingId == ((RealTimeReadingEntity)obj).readingId;
    }

    /**
     * Writes all fields to the stream.
     * @param out DataOutputStream to which to write data
     */
    @Override
    public final void writeFields(DataOutputStream out) throws IOException
    {
        // The enums are written as their ordinals, as they are stored.
        out.writeInt(sensor.getId());
        out.writeLong(timestampUTC);
        out.writeLong(timestampLocal);
        out.writeUTF(timeZone);
        out.writeDouble(glucoseValue);
        out.writeDouble(rateOfChange);
        out.writeInt(trendArrow.ordinal());
        out.writeInt(alarm.ordinal());
        out.writeBoolean(isActionable);
        out.writeLong(timeChangeBefore);
    }
}
