/*
 * A singleton factory whose get returns a new WallClock on each call, checked to be non-null.
 */
package unnamed;

public final class WallClockFactory implements Factory {
  public static final WallClockFactory INSTANCE = new WallClockFactory();

  @Override public Object get() {
    WallClock clock = new WallClock();
    Preconditions.checkNotNull(clock, "Cannot return null from a non-@Nullable @Provides method");
    return clock;
  }

}
