package unnamed;

/**
 * Time provider which uses calls to System.currentTimeMillis.
 */
public class WallClock implements TimeProvider {
  @Override
  public long getTime() {
    // Milliseconds since the Unix epoch, which follows changes to the system clock.
    return System.currentTimeMillis();
  }
}
