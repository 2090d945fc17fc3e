package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.dataprocessing.AlgorithmResults;
import com.renrorix.flashglucose.sensorabstractionservice.dataprocessing.PatchEvent;

import java.util.List;

/**
 * Result of processing a scanned sensor memory: the algorithm results, the sensor's events, its
 * personalization index, its start time and the time of the real-time reading (both in seconds
 * since 2010), the three processing states to store for the next scan, and whether the sensor has
 * ended early. patchEvents is sorted in place by the caller, so it must be modifiable.
 */
public final class PatchDataProcessingResult {
    public final AlgorithmResults results;
    public final List<PatchEvent> patchEvents;
    public final byte personalizationIndex;
    public final int startTimestamp;
    public final int readingTimestamp;
    public final byte[] compositeState;
    public final byte[] attenuationState;
    public final byte[] measurementState;
    public final boolean endedEarly;

    public PatchDataProcessingResult(AlgorithmResults results, List<PatchEvent> patchEvents, byte personalizationIndex,
                                     int startTimestamp, int readingTimestamp, byte[] compositeState,
                                     byte[] attenuationState, byte[] measurementState, boolean endedEarly) {
        this.results = results;
        this.patchEvents = patchEvents;
        this.personalizationIndex = personalizationIndex;
        this.startTimestamp = startTimestamp;
        this.readingTimestamp = readingTimestamp;
        this.compositeState = compositeState;
        this.attenuationState = attenuationState;
        this.measurementState = measurementState;
        this.endedEarly = endedEarly;
    }
}
