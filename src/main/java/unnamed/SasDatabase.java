package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.renrorix.flashglucose.sensorabstractionservice.database.CurrentReadingEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.HistoricErrorEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.HistoricReadingEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.RawScanEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.RealTimeErrorEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.RealTimeReadingEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.SensorEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.SensorSelectionRangeEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.UserEntity;

import java.io.File;
import java.sql.SQLException;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The sensor library's database as GlucoseSensorManager uses it: finding sensors and users,
 * creating a sensor at activation, and storing what each scan or streamed packet gives. Every
 * entity read back is checked against its stored check value (prepareEntity); a mismatch is a
 * DatabaseException. Writes that GlucoseSensorManager makes outside its error handling throw
 * unchecked.
 */
public class SasDatabase extends SensorRepository implements Database
{
    /** Preferences file holding the clock offset of the last scan. */
    public static final String PREFERENCES_NAME = "sas";

    private static final String KEY_TIME_OFFSET = "timeOffset";

    public SasDatabase(Context context)
    {
        this(context, new File(context.getFilesDir(), DATABASE_NAME).getAbsolutePath());
    }

    public SasDatabase(Context context, String databasePath)
    {
        super(context, databasePath);
    }

    /**
     * Checks an entity read from the database against the check value stored with it.
     * @throws DatabaseException if the row was changed outside the app
     */
    public static void prepareEntity(PersistentEntity entity) throws DatabaseException
    {
        if (entity == null)
        {
            return;
        }

        if (entity.computeCrc() != entity.getStoredCrc())
        {
            throw new DatabaseException("Stored " + entity.getClass().getSimpleName() + " does not match its check value");
        }
    }

    /** Same as SensorRepository.getSelectionRange. */
    public static SensorSelectionRangeEntity getLatestSelectionRange(SasDatabase database, UserEntity user)
    {
        return getSelectionRange(database, user);
    }

    /**
     * @return the sensor with this serial number, checked, or null if there is none
     */
    public SensorEntity findSensor(String serialNumber) throws DatabaseException
    {
        try
        {
            SensorEntity sensor = sensorDao.queryBuilder().where().eq("serialNumber", new SelectArg(serialNumber)).queryForFirst();
            prepareEntity(sensor);

            return sensor;
        }
        catch (SQLException e)
        {
            throw new DatabaseException("Sensor look-up failed", e);
        }
    }

    /**
     * @return the user with this name, checked; created when there is none yet
     */
    public UserEntity findUser(String name) throws DatabaseException
    {
        try
        {
            UserEntity user = userDao.queryBuilder().where().eq("name", new SelectArg(name)).queryForFirst();

            if (user == null)
            {
                user = new UserEntity(name);
                userDao.create(user);
            }

            prepareEntity(user);

            return user;
        }
        catch (SQLException | RuntimeException e)
        {
            throw new DatabaseException("User look-up failed", e);
        }
    }

    /**
     * Reloads a user whose foreign reference holds only its id, and checks it.
     */
    public void loadUser(UserEntity user) throws DatabaseException
    {
        try
        {
            userDao.refresh(user);
        }
        catch (RuntimeException e)
        {
            throw new DatabaseException("User load failed", e);
        }

        prepareEntity(user);
    }

    /**
     * Stores a new sensor, as activation found it.
     * @return the stored sensor
     */
    public SensorEntity createSensor(UserEntity user, String serialNumber, byte[] uniqueIdentifier, int personalizationIndex, byte[] patchInfo, int enableStreamingTimestamp,
                                     long startMillis, long startLocalMillis, TimeZone startTimeZone, long firstReadingMillis, long firstReadingLocalMillis, int firstSampleNumber,
                                     byte[] measurementState, int warmupPeriodInMinutes, int wearDurationInMinutes, byte[] compositeState, byte[] attenuationState) throws DatabaseException
    {
        SensorEntity sensor = new SensorEntity(user, serialNumber, uniqueIdentifier, personalizationIndex, patchInfo, enableStreamingTimestamp, startMillis, startLocalMillis,
                                               startTimeZone, firstReadingMillis, firstReadingLocalMillis, firstSampleNumber, measurementState, warmupPeriodInMinutes,
                                               wearDurationInMinutes, null, null);

        if (compositeState != null)
        {
            sensor.setCompositeState(compositeState);
        }

        if (attenuationState != null)
        {
            sensor.setAttenuationState(attenuationState);
        }

        try
        {
            sensorDao.create(sensor);
        }
        catch (RuntimeException e)
        {
            throw new DatabaseException("Sensor could not be stored", e);
        }

        return sensor;
    }

    /**
     * Keeps the raw patch information and memory of a scan of the sensor.
     */
    public void recordActivation(SensorEntity sensor, long timestampUTC, long timestampLocal, TimeZone timeZone, byte[] patchInfo, byte[] memory)
    {
        rawScanDao.create(new RawScanEntity(sensor, timestampUTC, timestampLocal, timeZone, patchInfo, memory));
    }

    /**
     * Stores the glucose value of a streamed packet.
     * @return the stored reading
     */
    public CurrentReadingEntity recordReading(SensorEntity sensor, long timestampUTC, long timestampLocal, TimeZone timeZone, double glucoseValue, double rateOfChange)
    {
        CurrentReadingEntity reading = new CurrentReadingEntity(sensor, timestampUTC, timestampLocal, timeZone, glucoseValue, rateOfChange);
        currentReadingDao.create(reading);

        return reading;
    }

    /**
     * Stores the data quality of a streamed packet that gave no valid value.
     */
    public void recordSensorError(SensorEntity sensor, long timestampUTC, long timestampLocal, TimeZone timeZone, int dataQuality)
    {
        errorDao.create(new RealTimeErrorEntity(sensor, timestampUTC, timestampLocal, timeZone, dataQuality));
    }

    /**
     * Marks a sensor that processing reported as failed: it has ended.
     */
    public void recordSensorFailure(SensorEntity sensor)
    {
        sensor.setEndedEarly(true);
        sensorDao.update(sensor);
    }

    /**
     * Stores what a scan gave, in one transaction: the real-time reading or error, the historic
     * readings and errors not stored yet, and the sensor (see SensorUpdateTask).
     */
    public void saveScanData(SensorSession2 scanData)
    {
        inTransaction(new SensorUpdateTask(this, scanData));
    }

    /**
     * Counts one more streaming unlock of the sensor and stores it.
     */
    public void markStreamingUnlocked(SensorEntity sensor)
    {
        sensor.setStreamingUnlockCount(sensor.getStreamingUnlockCount() + 1);
        sensorDao.update(sensor);
    }

    /**
     * Forgets the streaming pairing of the sensor: unlock count, authentication data and device
     * address.
     */
    public void resetStreamingState(SensorEntity sensor)
    {
        if (sensor == null)
        {
            return;
        }

        sensor.setStreamingUnlockCount(0);
        sensor.setStreamingAuthenticationData(null);
        sensor.setBleAddress(null);
        sensorDao.update(sensor);
    }

    /**
     * Keeps the offset of the clock at the last scan from the library's reference time.
     */
    public void setTimeOffset(long offsetMillis)
    {
        preferences().edit().putLong(KEY_TIME_OFFSET, offsetMillis).apply();
    }

    /**
     * @return the offset setTimeOffset kept, 0 before the first scan
     */
    public long getTimeOffset()
    {
        return preferences().getLong(KEY_TIME_OFFSET, 0L);
    }

    /**
     * @return the minutes the sensor has been worn up to its last scan, at most its wear duration
     */
    public int computeSensorDuration(SensorEntity sensor) throws DatabaseException
    {
        if (sensor == null)
        {
            throw new DatabaseException("No such sensor");
        }

        long worn = TimeUnit.MILLISECONDS.toMinutes(sensor.getLastScanTimestampUTC() - sensor.getSensorStartTimestampUTC());

        return (int) Math.max(0L, Math.min(worn, sensor.getWearDurationInMinutes()));
    }

    /** Same as findRealTimeReading. */
    public RealTimeReadingEntity findLatestRealTime(SensorEntity sensor)
    {
        return findRealTimeReading(sensor);
    }

    /** Same as findRealTimeReading. */
    public RealTimeReadingEntity getLatestRealTimeReading(SensorEntity sensor)
    {
        return findRealTimeReading(sensor);
    }

    /** Same as findHistoricReading. */
    public HistoricReadingEntity getLatestHistoricReading(SensorEntity sensor)
    {
        return findHistoricReading(sensor);
    }

    /**
     * @return the spans of time in which the sensor was the current one, oldest first
     */
    public List<SensorSelectionRangeEntity> getSensorSelectionRanges(SensorEntity sensor) throws DatabaseException
    {
        try
        {
            return selectionRangeDao.queryBuilder().orderBy("startTimestampUTC", true).where().eq("sensorId", sensor).query();
        }
        catch (SQLException | RuntimeException e)
        {
            throw new DatabaseException("Selection range look-up failed", e);
        }
    }

    /**
     * Stores the historic readings of a scan that are newer than the sensor's stored ones (scans
     * overlap, so older sample numbers are stored already). The first one stored carries the
     * clock change timeChange.
     * @return the clock change still to be carried: timeChange if nothing was stored, else 0
     */
    public long insertHistoricReadings(List<HistoricReadingEntity> readings, long timeChange) throws SQLException
    {
        long carried = timeChange;
        Integer newest = null;

        for (HistoricReadingEntity reading : readings)
        {
            if (newest == null)
            {
                newest = newestHistoricSample(reading.getSensor());
            }

            if (reading.getSampleNumber() <= newest)
            {
                continue;
            }

            reading.setTimeChange(carried);
            historicReadingDao.create(reading);
            carried = 0L;
            newest = reading.getSampleNumber();
        }

        return carried;
    }

    /**
     * Stores the historic errors of a scan that are newer than the sensor's stored ones.
     */
    public void insertHistoricErrors(List<HistoricErrorEntity> errors) throws SQLException
    {
        Integer newest = null;

        for (HistoricErrorEntity error : errors)
        {
            if (newest == null)
            {
                newest = newestErrorSample(error.sensor);
            }

            if (error.sampleNumber <= newest)
            {
                continue;
            }

            historicErrorDao.create(error);
            newest = error.sampleNumber;
        }
    }

    /**
     * Deletes the rows of dao whose column is before timestamp.
     * @return the number of rows deleted
     */
    public <E> int deleteOlderThan(RuntimeExceptionDao<E, Integer> dao, String column, long timestamp) throws SQLException
    {
        DeleteBuilder<E, Integer> delete = dao.deleteBuilder();
        delete.where().lt(column, timestamp);

        return delete.delete();
    }

    /**
     * Runs the callable in one transaction of this database; SQL errors are thrown unchecked.
     */
    public <R> R inTransaction(Callable<R> callable)
    {
        try
        {
            return TransactionManager.callInTransaction(getConnectionSource(), callable);
        }
        catch (SQLException e)
        {
            throw new SensorRuntimeException(e);
        }
    }

    private int newestHistoricSample(SensorEntity sensor)
    {
        HistoricReadingEntity newest = findReading(historicReadingDao, "sampleNumber", "sensorId", sensor, ReadingOrder.LATEST);

        return newest == null ? -1 : newest.getSampleNumber();
    }

    private int newestErrorSample(SensorEntity sensor)
    {
        HistoricErrorEntity newest = findReading(historicErrorDao, "sampleNumber", "sensorId", sensor, ReadingOrder.LATEST);

        return newest == null ? -1 : newest.sampleNumber;
    }

    private SharedPreferences preferences()
    {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
