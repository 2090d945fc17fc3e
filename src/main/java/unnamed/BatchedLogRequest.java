/*
 * Holds a non-null list of log requests as one batch, with toString and hashCode built from that
 * list alone.
 */
package unnamed;

import java.util.List;

/**
 * A batch of log requests.
 */
public final class BatchedLogRequest extends LogBatch {

  /**
   * The value of {@code logRequests}.
   */
  public final List<LogRequest> logRequests;

  public BatchedLogRequest(
      List<LogRequest> logRequests) {
    // Rejecting null here lets toString and hashCode use the list without their own null checks.
    if (logRequests == null) {
      throw new NullPointerException("Null logRequests");
    }
    this.logRequests = logRequests;
  }

  @Override
  public String toString() {
    return "BatchedLogRequest{"
        + "logRequests=" + logRequests
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LogBatch) {
      return (this.logRequests.equals(((BatchedLogRequest) o).logRequests));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // The hash is 1 times 1000003, XORed with the list's hash, so two batches with equal lists
    // hash alike.
    h *= 1000003;
    h ^= this.logRequests.hashCode();
    return h;
  }

}
