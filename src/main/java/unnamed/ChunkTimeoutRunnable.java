package unnamed;

/**
 * Posted when the first part of a streaming packet arrives: if the packet is still incomplete
 * when it runs, the parts collected so far are dropped so the next notification starts afresh.
 */
public class ChunkTimeoutRunnable implements Runnable {

    public final BleSensorConnector connector;

    public ChunkTimeoutRunnable(BleSensorConnector connector) {
        this.connector = connector;
    }

    @Override
    public void run() {
        if (BleSensorConnector.getChunk20(connector) == null
                && BleSensorConnector.getChunk18(connector) == null
                && BleSensorConnector.getChunk8(connector) == null) {
            return;
        }
        Logger.tag(BleSensorConnector.TAG).e("BLE incomplete packet timed out, dropping its parts");
        BleSensorConnector.setChunk20(connector, null);
        BleSensorConnector.setChunk18(connector, null);
        BleSensorConnector.setChunk8(connector, null);
    }
}
