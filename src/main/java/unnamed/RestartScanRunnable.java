package unnamed;

/**
 * Starts the next scan after a scan was stopped with a restart requested.
 */
public class RestartScanRunnable implements Runnable {

    public final BleSensorConnector connector;

    public RestartScanRunnable(BleSensorConnector connector) {
        this.connector = connector;
    }

    @Override
    public void run() {
        connector.startScan(0L);
    }
}
