package unnamed;

import org.joda.time.DateTime;

/**
 * A logbook item with a time in the zone it was recorded in.
 */
public interface ZonedTimestamped
{
    /**
     * @return the item's time, in the zone in which it was recorded
     */
    DateTime getDateTime();
}
