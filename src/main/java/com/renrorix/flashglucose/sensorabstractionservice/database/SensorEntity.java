package com.renrorix.flashglucose.sensorabstractionservice.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.TimeZone;

import unnamed.WritableEntity;

/**
 * Class that represents a sensor
 */
@DatabaseTable(tableName = "sensors")
public class SensorEntity extends WritableEntity
{
    /**
     * Assigned by ORMLite when the row is created and 0 before that. equals and hashCode use this
     * id alone, so two entities not yet stored compare equal.
     */
    @DatabaseField(generatedId = true, columnName = "sensorId")
    public int sensorId;

    /**
     * Stored as the user's id in the userId column. On a query ORMLite fills only the id of this
     * object unless it is refreshed, and the id is all writeFields reads.
     */
    @DatabaseField(canBeNull = false, columnName = "userId", foreign = true)
    public UserEntity user;

    /**
     * The unique constraint makes the database reject a second sensor with the same serial number.
     */
    @DatabaseField(canBeNull = false, columnName = "serialNumber", unique = true, index = true)
    public String serialNumber;

    @DatabaseField(canBeNull = false, columnName = "uniqueIdentifier", dataType = DataType.BYTE_ARRAY)
    public byte[] uniqueIdentifier;

    @DatabaseField(canBeNull = false, columnName = "personalizationIndex")
    public int personalizationIndex;

    @DatabaseField(canBeNull = false, columnName = "initialPatchInformation", dataType = DataType.BYTE_ARRAY)
    public byte[] initialPatchInformation;

    @DatabaseField(canBeNull = false, columnName = "enableStreamingTimestamp")
    public int enableStreamingTimestamp;

    /**
     * Starts at 0 in the public constructor and changes only through setStreamingUnlockCount.
     */
    @DatabaseField(canBeNull = false, columnName = "streamingUnlockCount")
    public int streamingUnlockCount;

    @DatabaseField(canBeNull = false, columnName = "sensorStartTimestampUTC", index = true)
    public long sensorStartTimestampUTC;

    @DatabaseField(canBeNull = false, columnName = "sensorStartTimestampLocal")
    public long sensorStartTimestampLocal;

    /**
     * Zones are kept as ID strings, not TimeZone objects. getSensorStartTimeZone turns the string
     * back into a TimeZone.
     */
    @DatabaseField(canBeNull = false, columnName = "sensorStartTimeZone")
    public String sensorStartTimeZone;

    @DatabaseField(canBeNull = false, columnName = "lastScanTimestampUTC")
    public long lastScanTimestampUTC;

    @DatabaseField(canBeNull = false, columnName = "lastScanTimestampLocal")
    public long lastScanTimestampLocal;

    /**
     * Starts as the sensor start zone and is replaced on each updateLastScan.
     */
    @DatabaseField(canBeNull = false, columnName = "lastScanTimeZone")
    public String lastScanTimeZone;

    @DatabaseField(canBeNull = false, columnName = "lastScanSampleNumber")
    public int lastScanSampleNumber;

    /**
     * The three state arrays may be null, and writeFields then writes nothing for them. The public
     * constructor sets only measurementState.
     */
    @DatabaseField(canBeNull = true, columnName = "compositeState", dataType = DataType.BYTE_ARRAY)
    public byte[] compositeState;

    @DatabaseField(canBeNull = true, columnName = "attenuationState", dataType = DataType.BYTE_ARRAY)
    public byte[] attenuationState;

    @DatabaseField(canBeNull = true, columnName = "measurementState", dataType = DataType.BYTE_ARRAY)
    public byte[] measurementState;

    /**
     * This flag and lsaDetected start false and change only through their setters.
     */
    @DatabaseField(canBeNull = false, columnName = "endedEarly")
    public boolean endedEarly;

    @DatabaseField(canBeNull = false, columnName = "lsaDetected")
    public boolean lsaDetected;

    /**
     * Both unrecorded changes start at 0. Their setters replace the total rather than add to it.
     */
    @DatabaseField(canBeNull = false, columnName = "unrecordedHistoricTimeChange")
    public long unrecordedHistoricTimeChange;

    @DatabaseField(canBeNull = false, columnName = "unrecordedRealTimeTimeChange")
    public long unrecordedRealTimeTimeChange;

    @DatabaseField(canBeNull = false, columnName = "warmupPeriodInMinutes")
    public int warmupPeriodInMinutes;

    @DatabaseField(canBeNull = false, columnName = "wearDurationInMinutes")
    public int wearDurationInMinutes;

    /**
     * May be null like the state arrays, and writeFields skips it when null.
     */
    @DatabaseField(canBeNull = true, columnName = "streamingAuthenticationData", dataType = DataType.BYTE_ARRAY)
    public byte[] streamingAuthenticationData;

    @DatabaseField(canBeNull = true, columnName = "bleAddress", dataType = DataType.BYTE_ARRAY)
    public byte[] bleAddress;

    /**
     * Default constructor - for persistence
     */
    @Deprecated
    public SensorEntity()
    {
    }

    /**
     * Public constructor
     * @param user user for this sensor
     * @param serialNumber sensor serial number
     * @param uniqueIdentifier sensor unique identifier
     * @param personalizationIndex sensor personalization index
     * @param initialPatchInformation initial patch information
     * @param enableStreamingTimestamp timestamp at which the streaming should have been enabled
     * @param sensorStartTimestampUTC sensor start timestamp in utc milliseconds
     * @param sensorStartTimestampLocal sensor start timestamp in local milliseconds
     * @param sensorStartTimeZone sensor start time zone
     * @param lastScanTimestampUTC last scan timestamp in utc milliseconds
     * @param lastScanTimestampLocal last scan timestamp in local milliseconds
     * @param lastScanSampleNumber last historic sample number on the sensor at the time of the last scan
     * @param measurementState measurement state
     * @param warmupPeriodInMinutes warmup period in minutes
     * @param wearDurationInMinutes wear duration in minutes
     * @param streamingAuthenticationData streaming authentication data
     * @param bleAddress bleAddress
     */
    public SensorEntity(UserEntity user, String serialNumber, byte[] uniqueIdentifier, int personalizationIndex, byte[] initialPatchInformation, int enableStreamingTimestamp, long sensorStartTimestampUTC, long sensorStartTimestampLocal, TimeZone sensorStartTimeZone, long lastScanTimestampUTC, long lastScanTimestampLocal, int lastScanSampleNumber, byte[] measurementState, int warmupPeriodInMinutes, int wearDurationInMinutes, byte[] streamingAuthenticationData, byte[] bleAddress)
    {
        // No argument is checked here. sensorStartTimeZone must not be null, since its ID is read
        // twice. The arrays are kept by reference, not copied.
        this.user = user;
        this.serialNumber = serialNumber;
        this.uniqueIdentifier = uniqueIdentifier;
        this.personalizationIndex = personalizationIndex;
        this.initialPatchInformation = initialPatchInformation;
        this.enableStreamingTimestamp = enableStreamingTimestamp;
        streamingUnlockCount = 0;
        this.sensorStartTimestampUTC = sensorStartTimestampUTC;
        this.sensorStartTimestampLocal = sensorStartTimestampLocal;
        this.sensorStartTimeZone = sensorStartTimeZone.getID();
        this.lastScanTimestampUTC = lastScanTimestampUTC;
        this.lastScanTimestampLocal = lastScanTimestampLocal;
        // The last scan zone starts as the start zone, and only updateLastScan changes it.
        lastScanTimeZone = sensorStartTimeZone.getID();
        this.lastScanSampleNumber = lastScanSampleNumber;
        this.measurementState = measurementState;
        this.endedEarly = false;
        lsaDetected = false;
        this.unrecordedHistoricTimeChange = 0L;
        this.unrecordedRealTimeTimeChange = 0L;
        this.warmupPeriodInMinutes = warmupPeriodInMinutes;
        this.wearDurationInMinutes = wearDurationInMinutes;
        this.streamingAuthenticationData = streamingAuthenticationData;
        this.bleAddress = bleAddress;

        // Every constructor and setter that changes a stored field ends with this call, so new
        // mutators should follow the same pattern.
        onFieldsChanged();
    }

    /**
     *  Updates all fields associated with a scan.
     *
     * @param lastScanTimestampUTC The UTC time stamp associated with this scan
     * @param lastScanTimestampLocal The local time stamp associated with this scan
     * @param lastScanTimeZone The time zone in which scans were performed
     * @param sampleNumber Most recent sample number on the sensor
     */
    public void updateLastScan(long lastScanTimestampUTC, long lastScanTimestampLocal, TimeZone lastScanTimeZone, int sampleNumber)
    {
        // The four last-scan fields change together. lastScanTimeZone must not be null because the
        // column forbids null.
        this.lastScanTimestampUTC = lastScanTimestampUTC;
        this.lastScanTimestampLocal = lastScanTimestampLocal;
        this.lastScanTimeZone = lastScanTimeZone.getID();
        lastScanSampleNumber = sampleNumber;

        onFieldsChanged();
    }

    /**
     * Gets the identifier
     * @return identifier
     */
    public int getId()
    {
        return sensorId;
    }

    /**
     * Gets the user
     * @return user
     */
    public UserEntity getUser()
    {
        return user;
    }

    /**
     * Gets the serial number
     * @return serial number
     */
    public String getSerialNumber()
    {
        return serialNumber;
    }

    /**
     * Gets the unique identifier
     * @return unique identifier
     */
    public byte[] getUniqueIdentifier()
    {
        // Returns the stored array itself, so changes to it change this entity.
        return uniqueIdentifier;
    }

    /**
     * Gets the personalization index
     * @return personalization index
     */
    public int getPersonalizationIndex()
    {
        return personalizationIndex;
    }

    /**
     * Gets the initial patch information
     * @return initial patch information
     */
    public byte[] getInitialPatchInformation()
    {
        return initialPatchInformation;
    }

    /**
     * Gets the sensor start timestamp in utc milliseconds
     * @return sensor start timestamp
     */
    public long getSensorStartTimestampUTC()
    {
        return sensorStartTimestampUTC;
    }

    /**
     * Gets the sensor start timestamp in local milliseconds
     * @return sensor start timestamp
     */
    public long getSensorStartTimestampLocal()
    {
        return sensorStartTimestampLocal;
    }

    /**
     * Gets the sensor start time zone
     * @return sensor start time zone
     */
    public TimeZone getSensorStartTimeZone()
    {
        // TimeZone.getTimeZone gives GMT for an ID it does not recognize, so an unknown stored ID
        // does not fail here.
        return TimeZone.getTimeZone(sensorStartTimeZone);
    }

    /**
     * Gets the last scan timestamp in utc milliseconds
     * @return last scan timestamp
     */
    public long getLastScanTimestampUTC()
    {
        return lastScanTimestampUTC;
    }

    /**
     * Gets the number of historic samples on the sensor during the last scan
     * @return number of historic samples
     */
    public int getLastScanSampleNumber()
    {
        return lastScanSampleNumber;
    }

    /**
     * Sets the composite state
     * @param compositeState composite state
     */
    public void setCompositeState(byte[] compositeState)
    {
        this.compositeState = compositeState;

        onFieldsChanged();
    }

    /**
     * Gets the composite state
     * @return composite state
     */
    public byte[] getCompositeState()
    {
        return compositeState;
    }

    /**
     * Gets the attenuation state
     * @return attenuation state
     */
    public byte[] getAttenuationState()
    {
        return attenuationState;
    }

    /**
     * Sets the attenuation state
     * @param attenuationState attenuation state
     */
    public void setAttenuationState(byte[] attenuationState)
    {
        this.attenuationState = attenuationState;

        onFieldsChanged();
    }

    /**
     * Sets the measurement state
     * @param measurementState measurement state
     */
    public void setMeasurementState(byte[] measurementState)
    {
        this.measurementState = measurementState;

        onFieldsChanged();
    }

    /**
     * Gets the measurement state
     * @return measurement state
     */
    public byte[] getMeasurementState()
    {
        return measurementState;
    }

    /**
     * Marks whether the sensor ended early or not
     * @param endedEarly True if the sensor ended early
     */
    public void setEndedEarly(boolean endedEarly)
    {
        this.endedEarly = endedEarly;

        onFieldsChanged();
    }

    /**
     * Gets whether the sensor ended early or not
     * @return True if the sensor ended early
     */
    public boolean getEndedEarly()
    {
        return endedEarly;
    }

    /**
     * Marks whether an LSA was detected for the sensor or not
     * @param lsaDetected True if an LSA was detected
     */
    public void setLsaDetected(boolean lsaDetected)
    {
        this.lsaDetected = lsaDetected;

        onFieldsChanged();
    }

    /**
     * Gets whether an LSA was detected for the sensor or not
     * @return True if an LSA was detected
     */
    public boolean getLsaDetected()
    {
        return lsaDetected;
    }

    /**
     * Marks the total unrecorded historic time change
     * @param unrecordedHistoricTimeChange the total unrecorded historic time change
     */
    public void setUnrecordedHistoricTimeChange(long unrecordedHistoricTimeChange)
    {
        this.unrecordedHistoricTimeChange = unrecordedHistoricTimeChange;

        onFieldsChanged();
    }

    /**
     * Gets the total unrecorded historic time change
     * @return the total unrecorded historic time change
     */
    public long getUnrecordedHistoricTimeChange()
    {
        return unrecordedHistoricTimeChange;
    }

    /**
     * Marks the total unrecorded real time time change
     * @param unrecordedRealTimeTimeChange the total unrecorded real time time change
     */
    public void setUnrecordedRealTimeTimeChange(long unrecordedRealTimeTimeChange)
    {
        this.unrecordedRealTimeTimeChange = unrecordedRealTimeTimeChange;

        onFieldsChanged();
    }

    /**
     * Gets the total unrecorded real time time change
     * @return the total unrecorded real time time change
     */
    public long getUnrecordedRealTimeTimeChange()
    {
        return unrecordedRealTimeTimeChange;
    }

    /**
     * Gets the warmup period in minutes
     * @return warmup period in minutes
     */
    public int getWarmupPeriodInMinutes()
    {
        return warmupPeriodInMinutes;
    }

    /**
     * Gets the wear duration in minutes
     * @return wear duration in minutes
     */
    public int getWearDurationInMinutes()
    {
        return wearDurationInMinutes;
    }

    /**
     * Gets the enable streaming timestamp
     * @return enable streaming timestamp
     */
    public int getEnableStreamingTimestamp()
    {
        return enableStreamingTimestamp;
    }

    /**
     * Gets the streaming unlock count
     * @return streaming unlock count
     */
    public int getStreamingUnlockCount()
    {
        return streamingUnlockCount;
    }

    /**
     * Sets the streaming unlock count
     * @param streamingUnlockCount streamingUnlockCount
     */
    public void setStreamingUnlockCount(int streamingUnlockCount)
    {
        this.streamingUnlockCount = streamingUnlockCount;

        onFieldsChanged();
    }

    /**
     * Gets the streaming authentication data
     * @return streaming authentication data
     */
    public byte[] getStreamingAuthenticationData()
    {
        return streamingAuthenticationData;
    }

    /**
     * Sets streaming authentication data
     * @param streamingAuthenticationData streaming authentication data
     */
    public void setStreamingAuthenticationData(byte[] streamingAuthenticationData)
    {
        this.streamingAuthenticationData = streamingAuthenticationData;

        onFieldsChanged();
    }

    /**
     * Gets the bleAddress
     * @return bleAddress
     */
    public byte[] getBleAddress()
    {
        return bleAddress;
    }

    /**
     * Sets the bleAddress
     * @param bleAddress bleAddress
     */
    public void setBleAddress(byte[] bleAddress)
    {
        this.bleAddress = bleAddress;

        onFieldsChanged();
    }

    /**
     * Overrides the default hashCode method to include important fields
     * @return value of hashCode
     */
    @Override
    public int hashCode()
    {
        // Only the generated id contributes. For example, sensorId 7 gives 31 * 1 + 7 = 38. The
        // hash changes when the entity is first stored and its id moves from 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + sensorId;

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

        // Requires an exact class match, so a subclass instance never equals a SensorEntity.
        if (SensorEntity.class != obj.getClass())
        {
            return false;
        }

        SensorEntity other = (SensorEntity)obj;

        // Field values are not compared, only the id.
        if (sensorId != other.sensorId)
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
        // The order of the writes is the byte layout of the stream, so reordering or adding a
        // field changes the output. sensorId is not written. For the user, only the id is written,
        // not the name, and user must be non-null.
        out.writeInt(user.getId());
        // writeUTF throws on null and on strings longer than 65535 bytes once encoded.
        out.writeUTF(serialNumber);
        // Arrays are written raw with no length before them, so their sizes cannot be read back
        // from the stream alone. A null here throws NullPointerException.
        out.write(uniqueIdentifier);
        out.writeInt(personalizationIndex);
        out.write(initialPatchInformation);
        out.writeInt(enableStreamingTimestamp);
        out.writeInt(streamingUnlockCount);
        out.writeLong(sensorStartTimestampUTC);
        out.writeLong(sensorStartTimestampLocal);
        out.writeUTF(sensorStartTimeZone);
        out.writeLong(lastScanTimestampUTC);
        out.writeLong(lastScanTimestampLocal);
        out.writeUTF(lastScanTimeZone);
        out.writeInt(lastScanSampleNumber);
        out.writeBoolean(endedEarly);

        // A null array writes nothing, so a null array and an empty one give the same bytes.
        if (compositeState != null)
        {
            out.write(compositeState);
        }

        if (attenuationState != null)
        {
            out.write(attenuationState);
        }

        if (measurementState != null)
        {
            out.write(measurementState);
        }

        out.writeBoolean(lsaDetected);
        out.writeLong(unrecordedHistoricTimeChange);
        out.writeLong(unrecordedRealTimeTimeChange);
        out.writeInt(warmupPeriodInMinutes);
        out.writeInt(wearDurationInMinutes);

        if (streamingAuthenticationData != null)
        {
            out.write(streamingAuthenticationData);
        }

        if (bleAddress != null)
        {
            out.write(bleAddress);
        }
    }
}
