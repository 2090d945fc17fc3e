package unnamed;

/**
 * Lets any sensor be taken up, however long ago it started.
 */
public final class MatcherBootstrap implements ProgressRangeMatcher
{
    @Override
    public boolean matchesRange(String serialNumber, long sinceStartMillis, long warmupMillis)
    {
        return true;
    }
}
