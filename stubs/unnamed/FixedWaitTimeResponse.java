// Stand-in for an internal of the event-upload transport library (no served library holds it under this name): the concrete value that WaitTimeResponse.parse builds.
package unnamed;

/**
 * Parsed upload response: how many milliseconds to wait before the next request.
 */
public final class FixedWaitTimeResponse extends WaitTimeResponse {
    public final long nextRequestWaitMillis;

    public FixedWaitTimeResponse(long nextRequestWaitMillis) {
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    public long getNextRequestWaitMillis() {
        return nextRequestWaitMillis;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FixedWaitTimeResponse
                && ((FixedWaitTimeResponse) o).nextRequestWaitMillis == nextRequestWaitMillis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(nextRequestWaitMillis);
    }

    @Override
    public String toString() {
        return "LogResponse{nextRequestWaitMillis=" + nextRequestWaitMillis + "}";
    }
}
