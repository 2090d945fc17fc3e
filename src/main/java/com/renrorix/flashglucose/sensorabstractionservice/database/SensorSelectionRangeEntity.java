package com.renrorix.flashglucose.sensorabstractionservice.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.DataOutputStream;
import java.io.IOException;

import unnamed.WritableEntity;

/**
 * Class that represents a selection range of a sensor
 */
@DatabaseTable(tableName = "sensorSelectionRanges")
public class SensorSelectionRangeEntity extends WritableEntity
{
    /**
     * Assigned by ORMLite when the row is created and 0 before that. equals and hashCode use it
     * alone.
     */
    @DatabaseField(generatedId = true, columnName = "rangeId")
    public int rangeId;

    /**
     * Stored as the sensor's id. On a query the sensor holds only its id unless refreshed, and the
     * id is all writeFields needs.
     */
    @DatabaseField(canBeNull = false, columnName = "sensorId", foreign = true, index = true)
    public SensorEntity sensor;

    @DatabaseField(canBeNull = false, columnName = "startTimestampUTC")
    public long startTimestampUTC;

    @DatabaseField(canBeNull = false, columnName = "endTimestampUTC", index = true)
    public long endTimestampUTC;

    /**
     * Default constructor - for persistence
     */
    @Deprecated
    public SensorSelectionRangeEntity()
    {
    }

    /**
     * Public constructor
     * @param sensor sensor for this selection range
     * @param startTimestampUTC start timestamp in utc milliseconds
     * @param endTimestampUTC end timestamp in utc milliseconds
     */
    public SensorSelectionRangeEntity(SensorEntity sensor, long startTimestampUTC, long endTimestampUTC)
    {
        // Nothing checks that startTimestampUTC is at most endTimestampUTC.
        this.sensor = sensor;
        this.startTimestampUTC = startTimestampUTC;
        this.endTimestampUTC = endTimestampUTC;

        onFieldsChanged();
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
     * Gets the start timestamp
     * @return start timestamp
     */
    public long getStartTimestampUTC()
    {
        return startTimestampUTC;
    }

    /**
     * Gets the end timestamp
     * @return end timestamp
     */
    public long getEndTimestampUTC()
    {
        return endTimestampUTC;
    }

    /**
     * Sets the end timestamp of the selection range
     * @param endTimestampUTC time stamp in UTC
     */
    public void setEndTimestampUTC(long endTimestampUTC)
    {
        // Only the end can change after construction. The start stays fixed.
        this.endTimestampUTC = endTimestampUTC;

        onFieldsChanged();
    }

    /**
     * Overrides the default hashCode method to include important fields
     * @return value of hashCode
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // For example, rangeId 4 gives 31 * 1 + 4 = 35.
        result = prime * result + rangeId;

        return result;
    }

    /**
     * Overrides the default equals method to include important fields
     * @param obj the object to compare this instance to
     * @return true if the fields of the two objects are equal
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null)
        {
            return false;
        }

        if (SensorSelectionRangeEntity.class != obj.getClass())
        {
            return false;
        }

        SensorSelectionRangeEntity other = (SensorSelectionRangeEntity)obj;

        if (rangeId != other.rangeId)
        {
            return false;
        }

        return true;
    }

    /**
     * Writes all fields to the stream.
     * @param out DataOutputStream to which to write data
     */
    @Override
    public final void writeFields(DataOutputStream out) throws IOException
    {
        // Writes the sensor id and the two timestamps in this order. The range's own id is not
        // written.
        out.writeInt(sensor.getId());
        out.writeLong(startTimestampUTC);
        out.writeLong(endTimestampUTC);
    }
}
