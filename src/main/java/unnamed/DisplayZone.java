package unnamed;

/**
 * How reading and note times are compared with a time range: UTC compares instants, LOCAL
 * compares the wall-clock time at which each item was recorded.
 */
public enum DisplayZone
{
    UTC,
    LOCAL
}
