package com.renrorix.flashglucose.sensorabstractionservice.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.TimeZone;

import unnamed.WritableEntity;

/**
 * Class that represents one raw data packet a sensor streamed, stored as received before it is
 * processed
 */
@DatabaseTable(tableName = "rawStreaming")
public class RawStreamingEntity extends WritableEntity
{
    @DatabaseField(generatedId = true, columnName = "streamingId")
    public int streamingId;

    @DatabaseField(canBeNull = false, columnName = "sensorId", foreign = true, index = true)
    public SensorEntity sensor;

    @DatabaseField(canBeNull = false, columnName = "timestampUTC", index = true)
    public long timestampUTC;

    @DatabaseField(canBeNull = false, columnName = "timestampLocal")
    public long timestampLocal;

    @DatabaseField(canBeNull = false, columnName = "timeZone")
    public String timeZone;

    /**
     * The packet is kept by reference, not copied.
     */
    @DatabaseField(canBeNull = false, columnName = "payload", dataType = DataType.BYTE_ARRAY)
    public byte[] payload;

    /**
     * Default constructor - for persistence
     */
    @Deprecated
    public RawStreamingEntity()
    {
    }

    /**
     * Public constructor
     * @param sensor sensor that sent the packet
     * @param timestampUTC reception timestamp in utc milliseconds
     * @param timestampLocal reception timestamp in local milliseconds
     * @param timeZone time zone at reception
     * @param payload the packet as received
     */
    public RawStreamingEntity(SensorEntity sensor, long timestampUTC, long timestampLocal, TimeZone timeZone, byte[] payload)
    {
        this.sensor = sensor;
        this.timestampUTC = timestampUTC;
        this.timestampLocal = timestampLocal;
        this.timeZone = timeZone.getID();
        this.payload = payload;

        onFieldsChanged();
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + streamingId;

        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null || RawStreamingEntity.class != obj.getClass())
        {
            return false;
        }

        return streamingId == ((RawStreamingEntity)obj).streamingId;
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
        out.write(payload);
    }
}
