/*
 * Immutable record that pairs a Request with its priority and retry limit, and implements Ordered.
 */
package unnamed;

public final class RequestEntry implements Ordered {
    public final Request mRequest;
    public final int priority;
    public final int retryLimit;

    public RequestEntry(Request request, int priority, int retryLimit) {
        mRequest = request;
        this.priority = priority;
        this.retryLimit = retryLimit;
    }
}
