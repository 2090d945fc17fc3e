package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.dataprocessing.AlgorithmResults;

/**
 * Result of processing one streamed packet: the algorithm results, the measurement state to store
 * for the next call, and whether the sensor has ended early.
 */
public final class ProcessingResult {
    public final AlgorithmResults results;
    public final byte[] measurementState;
    public final boolean endedEarly;

    public ProcessingResult(AlgorithmResults results, byte[] measurementState, boolean endedEarly) {
        this.results = results;
        this.measurementState = measurementState;
        this.endedEarly = endedEarly;
    }
}
