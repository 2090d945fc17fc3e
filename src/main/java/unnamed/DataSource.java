package unnamed;

/**
 * Which time a chart plots: LOCAL plots each item at the wall-clock time it was recorded in,
 * UTC_AS_LOCAL plots instants in the device's current zone.
 */
public enum DataSource
{
    LOCAL,
    UTC_AS_LOCAL
}
