/*
 * Stores the raw bytes of one sensor scan as a database row tied to its sensor, with UTC and local
 * timestamps and the zone ID, and writes the same fields to a data stream. ORMLite builds rows
 * through the no-argument constructor, while the public constructor fills every field and then
 * calls onFieldsChanged. Identity rests on the generated scanId alone.
 */
package com.renrorix.flashglucose.sensorabstractionservice.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.TimeZone;

import unnamed.WritableEntity;

/**
 * The raw data of one NFC scan of a sensor: its patch information and the memory read from it,
 * kept as read before they are processed.
 */
@DatabaseTable(tableName = "rawScans")
public class RawScanEntity extends WritableEntity
{
    /**
     * Assigned by ORMLite when the row is created and 0 before that, so any two unsaved scans
     * compare equal.
     */
    @DatabaseField(generatedId = true, columnName = "scanId")
    public int scanId;

    @DatabaseField(canBeNull = false, columnName = "sensorId", foreign = true, index = true)
    public SensorEntity sensor;

    @DatabaseField(canBeNull = false, columnName = "timestampUTC", index = true)
    public long timestampUTC;

    @DatabaseField(canBeNull = false, columnName = "timestampLocal")
    public long timestampLocal;

    @DatabaseField(canBeNull = false, columnName = "timeZone")
    public String timeZone;

    @DatabaseField(canBeNull = false, columnName = "patchInfo", dataType = DataType.BYTE_ARRAY)
    public byte[] patchInfo;

    @DatabaseField(canBeNull = false, columnName = "payload", dataType = DataType.BYTE_ARRAY)
    public byte[] payload;

    /**
     * Default constructor - for persistence
     */
    @Deprecated
    public RawScanEntity()
    {
    }

    public RawScanEntity(SensorEntity sensor, long timestampUTC, long timestampLocal, TimeZone timeZone, byte[] patchInfo, byte[] payload)
    {
        this.sensor = sensor;
        this.timestampUTC = timestampUTC;
        this.timestampLocal = timestampLocal;
        // The zone is kept as its ID string, and both arrays are kept by reference, not copied.
        this.timeZone = timeZone.getID();
        this.patchInfo = patchInfo;
        this.payload = payload;

        onFieldsChanged();
    }

    @Override
    public int hashCode()
    {
        // Gives the same value as 31 * 1 + id in the sibling entities.
        return 31 + scanId;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null || RawScanEntity.class != obj.getClass())
        {
            return false;
        }

        return scanId == ((RawScanEntity) obj).scanId;
    }

    @Override
    public final void writeFields(DataOutputStream out) throws IOException
    {
        out.writeInt(sensor.getId());
        out.writeLong(timestampUTC);
        out.writeLong(timestampLocal);
        out.writeUTF(timeZone);
        // Both arrays are written without a length prefix, so a reader must already know each size
        // to split patch information from payload.
        out.write(patchInfo);
        out.write(payload);
    }
}
