/*
 * Moves a user's sensor selection range onto the given sensor. It reads the user's current range,
 * and if that range already belongs to this sensor it is reopened by setting its end to
 * Long.MAX_VALUE. Otherwise the current range, if any, is closed at a cut-off time, and a new
 * range is created from the sensor, that cut-off and Long.MAX_VALUE. The cut-off starts at this
 * sensor's earliest historic reading time and is raised to any later time among the historic and
 * real-time readings the repository finds for the previous sensor. It falls back to the new
 * sensor's last scan time when no reading exists at all.
 */
package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.database.HistoricReadingEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.RealTimeReadingEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.SensorEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.SensorSelectionRangeEntity;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public class SensorRangeUpdateCallable implements Callable {
    public final SensorRepository repository;
    public final SensorEntity sensorEntity;

    public SensorRangeUpdateCallable(SensorRepository sensorRepository, SensorEntity sensorEntity) {
        this.repository = sensorRepository;
        this.sensorEntity = sensorEntity;
    }

    @Override
    public Object call() throws SQLException, SensorException {
        final SensorSelectionRangeEntity sensorSelectionRangeEntity =
                SensorRepository.getSelectionRange(repository, sensorEntity.getUser());
        SensorEntity activeSensor = null;

        if (sensorSelectionRangeEntity != null) {
            activeSensor = sensorSelectionRangeEntity.getSensor();
        }

        // equals returns false for null, so when the user has no range (activeSensor is null) this
        // branch runs and only a new range is created.
        if (!sensorEntity.equals(activeSensor)) {
            final long earliestTimestamp = getEarliestTimestamp();

            final long endTimestamp = getEndTimestamp(
                    activeSensor, earliestTimestamp, sensorEntity);

            // The previous range is closed at the same cut-off that the new range receives, so the
            // two ranges meet at one timestamp.
            if (sensorSelectionRangeEntity != null) {
                sensorSelectionRangeEntity.setEndTimestampUTC(endTimestamp);
                repository.selectionRangeDao.update(sensorSelectionRangeEntity);
            }

            final SensorSelectionRangeEntity sensorSelectionRangeEntityNew = new SensorSelectionRangeEntity(
                    sensorEntity, endTimestamp, Long.MAX_VALUE);
            // Create the sensor switch range from the new sensor
            repository.selectionRangeDao.create(sensorSelectionRangeEntityNew);
        } else {
            // Reached only when the current range's sensor equals this one, so
            // sensorSelectionRangeEntity is non-null here.
            sensorSelectionRangeEntity.setEndTimestampUTC(Long.MAX_VALUE);
            repository.selectionRangeDao.update(sensorSelectionRangeEntity);
        }

        return null;
    }

    /**
     * Takes the later of earliestTimestamp and the previous sensor's reading times. For example,
     * earliest 1000, historic 1500 and real-time 1800 give 1800. With no previous sensor, the
     * value stays at earliestTimestamp.
     */
    private long getEndTimestamp(SensorEntity previousSensor, long earliestTimestamp, SensorEntity newSensor) {
        long endTimestamp = earliestTimestamp;

        if (previousSensor != null) {
            final HistoricReadingEntity rrHistoricReadingEntity = repository.findHistoricReading(previousSensor);
            final RealTimeReadingEntity rrRealTimeReadingEntity = repository.findRealTimeReading(previousSensor);

            // Use the previous sensor's historic reading if it has a later timestamp
            if (rrHistoricReadingEntity != null && rrHistoricReadingEntity.getTimestampUTC() > endTimestamp) {
                endTimestamp = rrHistoricReadingEntity.getTimestampUTC();
            }

            // Compare the latest timestamp from realtime table
            if (rrRealTimeReadingEntity != null && rrRealTimeReadingEntity.getTimestampUTC() > endTimestamp) {
                endTimestamp = rrRealTimeReadingEntity.getTimestampUTC();
            }
        }

        // Long.MIN_VALUE is the no-reading value from getEarliestTimestamp, and it survives here
        // only if no reading of the previous sensor was later.
        if (endTimestamp == Long.MIN_VALUE) {
            endTimestamp = newSensor.getLastScanTimestampUTC();
        }

        return endTimestamp;
    }

    /**
     * Asks the repository for this sensor's EARLIEST historic reading, keyed by the readingId and
     * sensorId columns, and returns Long.MIN_VALUE when there is none.
     */
    private long getEarliestTimestamp() {
        long minimumTimestamp;

        HistoricReadingEntity historicReadingEntity = SensorRepository.findReading(
                repository.historicReadingDao, "readingId", "sensorId", sensorEntity,
                SensorRepository.ReadingOrder.EARLIEST);

        // The strict comparison also maps a reading stamped exactly Long.MIN_VALUE to the
        // no-reading value.
        if (historicReadingEntity != null && historicReadingEntity.getTimestampUTC() > Long.MIN_VALUE) {
            minimumTimestamp = historicReadingEntity.getTimestampUTC();
        } else {
            minimumTimestamp = Long.MIN_VALUE;
        }

        return minimumTimestamp;

    }
}
