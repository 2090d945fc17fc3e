package unnamed;

/**
 * Result of a sync operation.
 */
public abstract class SyncResult {

  /**
   * Both error results carry -1 as the delay, so callers must not treat it as a wait time.
   */
  public static SyncResult fatalError() {
    return new TransportResult(Status.FATAL_ERROR, -1);
  }

  public static SyncResult transientError() {
    return new TransportResult(Status.TRANSIENT_ERROR, -1);
  }

  public enum Status {
    OK,
    TRANSIENT_ERROR,
    FATAL_ERROR
  }

  /**
   * @return The delay in milliseconds, -1 for the error results.
   */
  public abstract long getDelayMillis();
}
