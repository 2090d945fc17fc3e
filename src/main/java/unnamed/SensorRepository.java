package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.nfc.Tag;
import android.os.Looper;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.renrorix.flashglucose.sensorabstractionservice.AlarmConfiguration;
import com.renrorix.flashglucose.sensorabstractionservice.ApplicationRegion;
import com.renrorix.flashglucose.sensorabstractionservice.AttenuationConfiguration;
import com.renrorix.flashglucose.sensorabstractionservice.GlucoseValueRange;
import com.renrorix.flashglucose.sensorabstractionservice.NonActionableConfiguration;
import com.renrorix.flashglucose.sensorabstractionservice.database.CurrentReadingEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.HistoricErrorEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.HistoricReadingEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.RawScanEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.RawStreamingEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.RealTimeErrorEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.RealTimeReadingEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.SensorEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.SensorSelectionRangeEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.UserEntity;
import com.renrorix.flashglucose.sensorabstractionservice.dataprocessing.DataProcessingNative;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * The sensor library's SQLite database: its file, its tables (one per entity of the library's
 * database package) and an ORMLite DAO for each, plus the look-ups the sensor selection needs.
 * DAO errors are thrown unchecked (RuntimeExceptionDao). SasDatabase adds the operations of a
 * scan; SensorRepository.Impl is the sensor manager the app works with.
 */
public class SensorRepository extends OrmLiteSqliteOpenHelper
{
    /** File name of the database in the app's database directory. */
    public static final String DATABASE_NAME = "sas.db";

    /** Schema version; onUpgrade must cover every step up to it. */
    public static final int DATABASE_VERSION = 1;

    /** Which end of a sensor's readings findReading returns. */
    public enum ReadingOrder
    {
        EARLIEST,
        LATEST
    }

    public final RuntimeExceptionDao<UserEntity, Integer> userDao;
    public final RuntimeExceptionDao<SensorEntity, Integer> sensorDao;
    public final RuntimeExceptionDao<SensorSelectionRangeEntity, Integer> selectionRangeDao;
    public final RuntimeExceptionDao<HistoricReadingEntity, Integer> historicReadingDao;
    public final RuntimeExceptionDao<HistoricErrorEntity, Integer> historicErrorDao;
    public final RuntimeExceptionDao<RealTimeReadingEntity, Integer> realTimeReadingDao;
    public final RuntimeExceptionDao<RealTimeErrorEntity, Integer> errorDao;
    public final RuntimeExceptionDao<CurrentReadingEntity, Integer> currentReadingDao;
    public final RuntimeExceptionDao<RawStreamingEntity, Integer> rawStreamingDao;
    public final RuntimeExceptionDao<RawScanEntity, Integer> rawScanDao;

    public final Context context;

    public SensorRepository(Context context, String databaseName)
    {
        super(context, databaseName, null, DATABASE_VERSION);
        this.context = context;
        userDao = getRuntimeExceptionDao(UserEntity.class);
        sensorDao = getRuntimeExceptionDao(SensorEntity.class);
        selectionRangeDao = getRuntimeExceptionDao(SensorSelectionRangeEntity.class);
        historicReadingDao = getRuntimeExceptionDao(HistoricReadingEntity.class);
        historicErrorDao = getRuntimeExceptionDao(HistoricErrorEntity.class);
        realTimeReadingDao = getRuntimeExceptionDao(RealTimeReadingEntity.class);
        errorDao = getRuntimeExceptionDao(RealTimeErrorEntity.class);
        currentReadingDao = getRuntimeExceptionDao(CurrentReadingEntity.class);
        rawStreamingDao = getRuntimeExceptionDao(RawStreamingEntity.class);
        rawScanDao = getRuntimeExceptionDao(RawScanEntity.class);
    }

    @Override
    public void onConfigure(SQLiteDatabase database)
    {
        super.onConfigure(database);
        database.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        try
        {
            TableUtils.createTable(connectionSource, UserEntity.class);
            TableUtils.createTable(connectionSource, SensorEntity.class);
            TableUtils.createTable(connectionSource, SensorSelectionRangeEntity.class);
            TableUtils.createTable(connectionSource, HistoricReadingEntity.class);
            TableUtils.createTable(connectionSource, HistoricErrorEntity.class);
            TableUtils.createTable(connectionSource, RealTimeReadingEntity.class);
            TableUtils.createTable(connectionSource, RealTimeErrorEntity.class);
            TableUtils.createTable(connectionSource, CurrentReadingEntity.class);
            TableUtils.createTable(connectionSource, RawStreamingEntity.class);
            TableUtils.createTable(connectionSource, RawScanEntity.class);
        }
        catch (SQLException e)
        {
            Logger.log.e(e, "Can't create the sensor database");
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        // Version 1 is the first schema: there is no older one to upgrade from.
        throw new IllegalStateException("Unknown sensor database version " + oldVersion);
    }

    /**
     * The first or last reading of a sensor in the order of orderColumn.
     * @param dao the readings' DAO
     * @param orderColumn column the readings are ordered by
     * @param sensorColumn column holding the sensor
     * @param sensor the sensor
     * @param order EARLIEST for the lowest value of orderColumn, LATEST for the highest
     * @return the reading, or null if the sensor has none
     */
    public static <E> E findReading(RuntimeExceptionDao<E, Integer> dao, String orderColumn, String sensorColumn, SensorEntity sensor, ReadingOrder order)
    {
        try
        {
            QueryBuilder<E, Integer> query = dao.queryBuilder();
            query.orderBy(orderColumn, order == ReadingOrder.EARLIEST);
            query.where().eq(sensorColumn, sensor);

            return query.queryForFirst();
        }
        catch (SQLException e)
        {
            throw new SensorRuntimeException(e);
        }
    }

    /**
     * @return the newest historic reading of the sensor, or null
     */
    public HistoricReadingEntity findHistoricReading(SensorEntity sensor)
    {
        return findReading(historicReadingDao, "timestampUTC", "sensorId", sensor, ReadingOrder.LATEST);
    }

    /**
     * @return the newest real-time reading of the sensor, or null
     */
    public RealTimeReadingEntity findRealTimeReading(SensorEntity sensor)
    {
        return findReading(realTimeReadingDao, "timestampUTC", "sensorId", sensor, ReadingOrder.LATEST);
    }

    /**
     * The user's newest sensor selection range: the span of time in which one of the user's
     * sensors was the current one. An open range (still current) ends at Long.MAX_VALUE.
     * @return the range, or null if none of the user's sensors was ever selected
     */
    public static SensorSelectionRangeEntity getSelectionRange(SensorRepository repository, UserEntity user)
    {
        try
        {
            QueryBuilder<SensorEntity, Integer> userSensors = repository.sensorDao.queryBuilder();
            userSensors.selectColumns("sensorId").where().eq("userId", user);

            QueryBuilder<SensorSelectionRangeEntity, Integer> query = repository.selectionRangeDao.queryBuilder();
            query.orderBy("rangeId", false);
            query.where().in("sensorId", userSensors);

            return query.queryForFirst();
        }
        catch (SQLException e)
        {
            throw new SensorRuntimeException(e);
        }
    }

    /**
     * The sensor manager the app works with: the sensor library (GlucoseSensorManager) over this
     * database, with the app's side of it: which sensor is the current one (a selection range
     * per sensor switch), activation from an NFC tag, and the readings for charts, alarms and
     * uploads. All the app's sensors belong to one user of the library, USER_NAME.
     */
    public static class Impl extends NativeSensorAccess implements SensorSource
    {
        /** Name of the library user the app's sensors belong to. */
        public static final String USER_NAME = "local";

        public final SasDatabase sasDatabase;

        public Impl(ApplicationRegion region, SasDatabase database, DataProcessor dataProcessor, RuntimeChecks mathChecks, NfcCardReader nfcTransport, TimeSource clock,
                    AlarmConfiguration alarmConfiguration, NonActionableConfiguration nonActionableConfiguration, GlucoseValueRange glucoseRange,
                    AttenuationConfiguration attenuationConfiguration, long sensorStartMillis, int maxAlgorithmVersion, int type0Generations, int type3Generations,
                    int patchTypeGenerations, boolean enableDebugLogging, PatchEventSink eventSink)
        {
            super(region, database, dataProcessor, mathChecks, nfcTransport, clock, alarmConfiguration, nonActionableConfiguration, glucoseRange,
                  attenuationConfiguration, sensorStartMillis, maxAlgorithmVersion, type0Generations, type3Generations, patchTypeGenerations,
                  enableDebugLogging, eventSink);
            this.sasDatabase = database;
        }

        /**
         * @return the current sensor: the one whose selection range is still open, or null
         */
        public SensorSession<DateTime> getCurrentSensor()
        {
            try
            {
                UserEntity user = sasDatabase.findUser(USER_NAME);
                SensorEntity sensor = (SensorEntity) sasDatabase.inTransaction(new SensorEntityRefreshCallable(sasDatabase, user));

                if (sensor == null)
                {
                    return null;
                }

                SasDatabase.prepareEntity(sensor);

                return buildSensor(sensor, createUserRecord(user));
            }
            catch (DatabaseException e)
            {
                throw new SensorRuntimeException(e);
            }
        }

        /**
         * Makes the sensor the current one: the open selection range ends, one for this sensor
         * starts (see SensorRangeUpdateCallable).
         */
        public void setCurrentSensor(SensorSession<DateTime> sensor)
        {
            sasDatabase.inTransaction(new SensorRangeUpdateCallable(sasDatabase, storedSensor(sensor)));
        }

        /**
         * Leaves the app without a current sensor: the open selection range ends now. The
         * sensors and their readings stay.
         */
        public void release()
        {
            try
            {
                SensorSelectionRangeEntity range = getSelectionRange(sasDatabase, sasDatabase.findUser(USER_NAME));

                if (range != null && range.getEndTimestampUTC() == Long.MAX_VALUE)
                {
                    range.setEndTimestampUTC(Math.max(range.getStartTimestampUTC(), clock.now().getMillis()));
                    sasDatabase.selectionRangeDao.update(range);
                }
            }
            catch (DatabaseException e)
            {
                throw new SensorRuntimeException(e);
            }
        }

        /**
         * @return how many selection ranges the sensor has: 0 for a sensor never made current here
         */
        @Override
        public int getStartState(SensorSession<DateTime> sensor)
        {
            try
            {
                return (int) sasDatabase.selectionRangeDao.queryBuilder().where().eq("sensorId", storedSensor(sensor)).countOf();
            }
            catch (SQLException e)
            {
                throw new SensorRuntimeException(e);
            }
        }

        /**
         * @return all the app's sensors, oldest first
         */
        public List<SensorSession<DateTime>> getSensors()
        {
            try
            {
                UserEntity user = sasDatabase.findUser(USER_NAME);
                UserInfo userInfo = createUserRecord(user);
                List<SensorSession<DateTime>> sensors = new ArrayList<>();

                for (SensorEntity sensor : sasDatabase.sensorDao.queryBuilder().orderBy("sensorStartTimestampUTC", true).where().eq("userId", user).query())
                {
                    SasDatabase.prepareEntity(sensor);
                    sensors.add(buildSensor(sensor, userInfo));
                }

                return sensors;
            }
            catch (DatabaseException | SQLException e)
            {
                throw new SensorRuntimeException(e);
            }
        }

        /**
         * Activates the sensor on the tag, or takes up one already known: reads its patch
         * information, serial number and memory over NFC and hands them to the library. When
         * the library asks for streaming to be enabled first, the serial number goes to
         * serialSaver (an activation in progress, passed back as serialInProgress on the next
         * scan) and the scan is reported as a failed read, to be repeated.
         * @return the activated sensor
         */
        public SensorSession<DateTime> activateSensor(Tag tag, ProgressRangeMatcher rangeMatcher, StringPredicate streamingCheck, Sink2 serialSaver, String serialInProgress)
            throws InvalidTagException, UnsupportedPatchException, SensorAlreadyStartedException, SensorExpiredException, ReaderNotFoundException, DecodeException,
                   SensorTimeoutException
        {
            if (Looper.getMainLooper().equals(Looper.myLooper()))
            {
                throw new RuntimeException("activateSensor cannot be called from UI thread");
            }

            byte[] patchInfo = nfcTransport.readPatchInfo(tag);

            if (patchInfo == null)
            {
                throw new InvalidTagException();
            }

            DataProcessingNative dpn = (DataProcessingNative) dataProcessing;

            if (!dpn.isPatchSupported(dpn.nativeHandle, patchInfo, type0Generations, type3Generations, patchTypeGenerations, region))
            {
                throw new UnsupportedPatchException();
            }

            byte[] uid = nfcTransport.readTagId(tag);
            String serialNumber = encodeActivationCode(dpn.getProductFamily(dpn.nativeHandle, patchInfo), uid);

            if (serialNumber == null)
            {
                throw new InvalidTagException();
            }

            NfcCardReader transport = selectTransport(patchInfo);

            if (transport == null)
            {
                throw new UnsupportedPatchException();
            }

            byte[] memory = readMemory(tag, uid, patchInfo, transport);
            PatchInfo info = dpn.getPatchInfo(patchInfo);

            if (memory == null || info == null)
            {
                throw new InvalidTagException();
            }

            try
            {
                return activateSensor(new UserInfo(USER_NAME), serialNumber, info.warmupPeriodInMinutes, info.wearDurationInMinutes, uid, patchInfo, memory,
                                      rangeMatcher, streamingCheck, serialInProgress).sensor;
            }
            catch (StreamingUnlockException e)
            {
                serialSaver.handle(serialNumber);
                throw new InvalidTagException();
            }
        }

        public List<GlucoseRecord2<DateTime>> getHistoricReadingsBetween(DateTime start, DateTime end, DisplayZone zone, ReadingScope scope)
        {
            String column = timeColumn(zone);
            long from = timeValue(start, zone);
            long to = timeValue(end, zone);

            return historic(where -> where.between(column, from, to), column, true, Integer.MAX_VALUE, scope);
        }

        /** The readings before end, newest first, at most limit. */
        public List<GlucoseRecord2<DateTime>> getHistoricReadingsBefore(DateTime end, DisplayZone zone, int limit, ReadingScope scope)
        {
            String column = timeColumn(zone);
            long to = timeValue(end, zone);

            return historic(where -> where.lt(column, to), column, false, limit, scope);
        }

        /** The readings after start, oldest first, at most limit. */
        public List<GlucoseRecord2<DateTime>> getHistoricReadingsAfter(DateTime start, DisplayZone zone, int limit, ReadingScope scope)
        {
            String column = timeColumn(zone);
            long from = timeValue(start, zone);

            return historic(where -> where.gt(column, from), column, true, limit, scope);
        }

        /** The readings stored after the one with id afterId, in the order stored. */
        public List<GlucoseRecord2<DateTime>> getLatestHistoricReadings(int afterId, ReadingScope scope)
        {
            return historic(where -> where.gt("readingId", afterId), "readingId", true, Integer.MAX_VALUE, scope);
        }

        public List<GlucoseReading2<DateTime>> getRealTimeReadingsBetween(DateTime start, DateTime end, DisplayZone zone, ReadingScope scope)
        {
            String column = timeColumn(zone);
            long from = timeValue(start, zone);
            long to = timeValue(end, zone);

            return realTime(where -> where.between(column, from, to), column, true, Integer.MAX_VALUE, scope);
        }

        /** The readings before end, newest first, at most limit. */
        public List<GlucoseReading2<DateTime>> getRealTimeReadingsBefore(DateTime end, DisplayZone zone, int limit, ReadingScope scope)
        {
            String column = timeColumn(zone);
            long to = timeValue(end, zone);

            return realTime(where -> where.lt(column, to), column, false, limit, scope);
        }

        /** The readings after start, oldest first, at most limit. */
        public List<GlucoseReading2<DateTime>> getRealTimeReadingsAfter(DateTime start, DisplayZone zone, int limit, ReadingScope scope)
        {
            String column = timeColumn(zone);
            long from = timeValue(start, zone);

            return realTime(where -> where.gt(column, from), column, true, limit, scope);
        }

        /** The readings stored after the one with id afterId, in the order stored. */
        public List<GlucoseReading2<DateTime>> getLatestRealTimeReadings(int afterId, ReadingScope scope)
        {
            return realTime(where -> where.gt("readingId", afterId), "readingId", true, Integer.MAX_VALUE, scope);
        }

        private List<GlucoseRecord2<DateTime>> historic(Condition<HistoricReadingEntity> condition, String orderColumn, boolean ascending, int limit, ReadingScope scope)
        {
            List<HistoricReadingEntity> rows = select(sasDatabase.historicReadingDao, condition, orderColumn, ascending, limit, scope.queryPrimaryHistoric(sasDatabase));

            try
            {
                return toHistoricReadingList(rows, scope.querySecondaryHistoric(sasDatabase));
            }
            catch (DatabaseException e)
            {
                throw new SensorRuntimeException(e);
            }
        }

        private List<GlucoseReading2<DateTime>> realTime(Condition<RealTimeReadingEntity> condition, String orderColumn, boolean ascending, int limit, ReadingScope scope)
        {
            List<RealTimeReadingEntity> rows = select(sasDatabase.realTimeReadingDao, condition, orderColumn, ascending, limit, scope.queryPrimaryRealTime(sasDatabase));

            try
            {
                return toReadingList(rows, scope.querySecondaryRealTime(sasDatabase));
            }
            catch (DatabaseException e)
            {
                throw new SensorRuntimeException(e);
            }
        }

        /**
         * The rows meeting condition in the given order that pass filter, at most limit.
         */
        private static <E> List<E> select(RuntimeExceptionDao<E, Integer> dao, Condition<E> condition, String orderColumn, boolean ascending, int limit, DataSource2<E> filter)
        {
            List<E> rows = new ArrayList<>();

            if (limit <= 0)
            {
                return rows;
            }

            try
            {
                QueryBuilder<E, Integer> query = dao.queryBuilder();
                query.orderBy(orderColumn, ascending).orderBy("readingId", ascending);
                condition.apply(query.where());

                try (CloseableIterator<E> iterator = dao.iterator(query.prepare()))
                {
                    while (iterator.hasNext() && rows.size() < limit)
                    {
                        E row = iterator.next();

                        if (filter.evaluate(row))
                        {
                            rows.add(row);
                        }
                    }
                }
            }
            catch (SQLException | DatabaseException | IOException e)
            {
                throw new SensorRuntimeException(e);
            }

            return rows;
        }

        private static String timeColumn(DisplayZone zone)
        {
            return zone == DisplayZone.LOCAL ? "timestampLocal" : "timestampUTC";
        }

        /** The instant for UTC, the wall-clock milliseconds in the time's own zone for LOCAL. */
        private long timeValue(DateTime time, DisplayZone zone)
        {
            return zone == DisplayZone.LOCAL ? timeAdapter.toMillis(time) : time.getMillis();
        }

        private SensorEntity storedSensor(SensorSession<DateTime> sensor)
        {
            try
            {
                SensorEntity entity = sasDatabase.findSensor(sensor.serialNumber);

                if (entity == null)
                {
                    throw new SensorRuntimeException(new SensorNotFoundException());
                }

                return entity;
            }
            catch (DatabaseException e)
            {
                throw new SensorRuntimeException(e);
            }
        }

        /** A condition on the rows of a reading query. */
        private interface Condition<E>
        {
            void apply(Where<E, Integer> where) throws SQLException;
        }
    }
}
