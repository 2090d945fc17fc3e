package unnamed;

/**
 * Ends a scan that found no sensor in time; stopScan(true) schedules the next attempt.
 */
public class ScanTimeoutRunnable implements Runnable {

    public final BleSensorConnector connector;

    public ScanTimeoutRunnable(BleSensorConnector connector) {
        this.connector = connector;
    }

    @Override
    public void run() {
        Logger.DEFAULT.d("BLE scan timed out", new Object[0]);
        connector.stopScan(true);
    }
}
