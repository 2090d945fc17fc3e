package unnamed;

/**
 * What gives the user feedback while a sensor is scanned (a sound and a vibration when the scan
 * starts and when it is done). {@link ScanFeedbackPlayer} is the implementation.
 */
public interface ScanTracker {

    /** Ends any feedback still under way. */
    void stop();
}
