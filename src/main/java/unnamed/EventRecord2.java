/*
 * Holds one recorded event: name, origin and a millisecond timestamp, all fixed at construction,
 * an anonymous flag, and a consumed flag that starts false and can be changed.
 */
package unnamed;

public final class EventRecord2 {


  public final String name;
  public final String origin;
  public final long timestampMillis;
  public boolean consumed;

  public final boolean anonymous;

  public EventRecord2(String name, String origin, long timestampMillis, boolean anonymous) {
    this.name = name;
    this.origin = origin;
    this.timestampMillis = timestampMillis;
    this.consumed = false;
    this.anonymous = anonymous;
  }
  /**
   * Shorthand for an event that is not anonymous.
   */
  public EventRecord2(String name, String origin, long timestampMillis) {
    this(name, origin, timestampMillis, false);
  }

}
