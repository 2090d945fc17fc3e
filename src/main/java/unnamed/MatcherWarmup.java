package unnamed;

/**
 * Lets a sensor be taken up only while it is still in its warm-up period: one that started
 * longer ago was started by another device.
 */
public final class MatcherWarmup implements ProgressRangeMatcher
{
    /**
     * @param serialNumber the sensor's serial number
     * @param sinceStartMillis time from the sensor's start to now
     * @param warmupMillis the sensor's warm-up period
     */
    @Override
    public boolean matchesRange(String serialNumber, long sinceStartMillis, long warmupMillis)
    {
        return sinceStartMillis <= warmupMillis;
    }
}
