package com.renrorix.flashglucose.sensorabstractionservice.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.TimeZone;

import unnamed.WritableEntity;

/**
 * Class that represents a scan or streamed reading of a sensor that had no valid glucose value,
 * with the data quality flags that explain why
 */
@DatabaseTable(tableName = "realTimeErrors")
public class RealTimeErrorEntity extends WritableEntity
{
    @DatabaseField(generatedId = true, columnName = "errorId")
    public int errorId;

    @DatabaseField(canBeNull = false, columnName = "sensorId", foreign = true, index = true)
    public SensorEntity sensor;

    @DatabaseField(canBeNull = false, columnName = "timestampUTC", index = true)
    public long timestampUTC;

    @DatabaseField(canBeNull = false, columnName = "timestampLocal")
    public long timestampLocal;

    @DatabaseField(canBeNull = false, columnName = "timeZone")
    public String timeZone;

    @DatabaseField(canBeNull = false, columnName = "dataQuality")
    public int dataQuality;

    /**
     * Default constructor - for persistence
     */
    @Deprecated
    public RealTimeErrorEntity()
    {
    }

    /**
     * Public constructor
     * @param sensor sensor of this reading
     * @param timestampUTC timestamp in utc milliseconds
     * @param timestampLocal timestamp in local milliseconds
     * @param timeZone time zone of the reading
     * @param dataQuality data quality flags
     */
    public RealTimeErrorEntity(SensorEntity sensor, long timestampUTC, long timestampLocal, TimeZone timeZone, int dataQuality)
    {
        this.sensor = sensor;
        this.timestampUTC = timestampUTC;
        this.timestampLocal = timestampLocal;
        this.timeZone = timeZone.getID();
        this.dataQuality = dataQuality;

        onFieldsChanged();
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + errorId;

        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null || RealTimeErrorEntity.class != obj.getClass())
        {
            return false;
        }

        return errorId == ((RealTimeErrorEntity)obj).errorId;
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
        out.writeInt(dataQuality);
    }
}
