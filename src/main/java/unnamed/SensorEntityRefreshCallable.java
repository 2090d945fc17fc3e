/*
 * Callable task that finds the sensor for a user's latest selection range and reloads it from the
 * database before returning it. SasDatabase looks up the range, and any SQLException or
 * DatabaseException propagates to whoever runs the task.
 */
package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.database.SensorEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.SensorSelectionRangeEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.UserEntity;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public class SensorEntityRefreshCallable implements Callable {
    public final SasDatabase sasDatabase;
    public final UserEntity userEntity;

    public SensorEntityRefreshCallable(SasDatabase sasDatabase, UserEntity userEntity) {
        this.sasDatabase = sasDatabase;
        this.userEntity = userEntity;
    }

    @Override
    public Object call() throws SQLException, DatabaseException {
        SensorSelectionRangeEntity sensorSelectionRangeEntity = SasDatabase.getLatestSelectionRange(this.sasDatabase, this.userEntity);
        // Only a range that is still open (no end timestamp) yields a sensor
        if (sensorSelectionRangeEntity == null || sensorSelectionRangeEntity.getEndTimestampUTC() != Long.MAX_VALUE) {
            return null;
        }
        SensorEntity sensor = sensorSelectionRangeEntity.getSensor();
        // The sensor is refreshed through sensorDao before it is returned, so the caller gets it
        // after the DAO has reloaded it.
        this.sasDatabase.sensorDao.refresh(sensor);
        return sensor;
    }
}
