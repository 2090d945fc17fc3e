package unnamed;

public final class TimeUtils {

  /**
   * Converts milliseconds to seconds.
   *
   * @param millis Duration in milliseconds, or -1.
   * @return Duration in seconds, or -1.
   */
  public static int toSeconds(int millis) {
    // -1 passes through unchanged. Other values truncate toward zero, so 1999 ms gives 1 s.
    return millis == -1 ? -1 : millis / 1000;
  }
}
