// Stand-in for an internal of the event transport library (no served library holds it under this name): the value class that SyncResult's factories build.
package unnamed;

/**
 * A sync outcome: its status and the delay in milliseconds before the next attempt.
 */
public final class TransportResult extends SyncResult {
    public final SyncResult.Status status;
    public final long delayMillis;

    public TransportResult(SyncResult.Status status, long delayMillis) {
        if (status == null) {
            throw new NullPointerException("Null status");
        }
        this.status = status;
        this.delayMillis = delayMillis;
    }

    @Override
    public long getDelayMillis() {
        return delayMillis;
    }

    @Override
    public String toString() {
        return "TransportResult{status=" + status + ", delayMillis=" + delayMillis + "}";
    }
}
