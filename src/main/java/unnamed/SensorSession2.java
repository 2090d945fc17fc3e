/*
 * Holds what is gathered for one sensor. The sensor entity and start time are fixed at
 * construction. The historic reading and error lists start empty and are filled by callers through
 * the public fields. The latest real-time reading and error stay null until they are assigned, so
 * callers of getLatestError must handle null. Only the two fields set at construction and the two
 * list references are final; the contents of the lists and the latest values can change at any
 * time.
 */
package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.database.HistoricErrorEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.HistoricReadingEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.RealTimeErrorEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.RealTimeReadingEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.SensorEntity;

import java.util.ArrayList;
import java.util.List;

public final class SensorSession2 {
    public final SensorEntity sensor;
    public final long startTime;
    public final List<HistoricReadingEntity> historicReadings = new ArrayList<HistoricReadingEntity>();
    public final List<HistoricErrorEntity> historicErrors = new ArrayList<HistoricErrorEntity>();
    public RealTimeReadingEntity latestReading;
    public RealTimeErrorEntity latestError;

    public SensorSession2(SensorEntity sensor, long startTime) {
        this.sensor = sensor;
        this.startTime = startTime;
    }

    public RealTimeErrorEntity getLatestError() {
        return latestError;
    }

    public long getStartTime() {
        return startTime;
    }
};
