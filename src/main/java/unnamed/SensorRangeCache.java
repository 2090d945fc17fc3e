/*
 * Answers whether a timestamp falls inside one of a sensor's selection ranges. Each sensor's
 * ranges are loaded from the database on first use and kept in memory as a start-to-end TreeMap,
 * and later lookups for the same sensor reuse that map.
 */
package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.database.SensorEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.SensorSelectionRangeEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class SensorRangeCache {
    public final Database database;
    public final HashMap<SensorEntity, TreeMap<Long, Long>> rangesBySensor;

    public SensorRangeCache(Database database) {
        this.database = database;
        this.rangesBySensor = new HashMap<>();
    }

    // ranges are keyed by their start timestamp, the value is the end timestamp
    public static boolean isWithinRange(TreeMap<Long, Long> sensorSelectionRangesForTimestamp, long timestamp) {
        // The range with the greatest start at or before the timestamp is the only candidate, and
        // its end is inclusive: with ranges {100:200, 300:400}, 200 is inside and 250 is outside.
        Map.Entry<Long, Long> floorEntry = sensorSelectionRangesForTimestamp.floorEntry(timestamp);
        return floorEntry != null && floorEntry.getValue().longValue() >= timestamp;
    }

    public static TreeMap<Long, Long> toRangeMap(List<SensorSelectionRangeEntity> sensorSelectionRanges) {
        TreeMap<Long, Long> rangeMap = new TreeMap<>();
        for (SensorSelectionRangeEntity range : sensorSelectionRanges) {
            // If two ranges share a start timestamp, the later range's end wins.
            rangeMap.put(range.getStartTimestampUTC(), range.getEndTimestampUTC());
        }
        return rangeMap;
    }

    public boolean isWithinRange(SensorEntity sensor, long timestamp) throws DatabaseException {
        TreeMap<Long, Long> ranges = rangesBySensor.get(sensor);
        if (ranges == null) {
            // Sensors are matched by SensorEntity equality. A database failure propagates and
            // nothing is cached, while an empty result is cached and then makes every timestamp
            // fall outside.
            ranges = toRangeMap(((SasDatabase) database).getSensorSelectionRanges(sensor));
            rangesBySensor.put(sensor, ranges);
        }

        return isWithinRange(ranges, timestamp);
    }
}
