package unnamed;

import java.util.Date;
import java.util.TimeZone;

/**
 * The app's clock: the current instant and the time zone the user is in. Code asks this instead
 * of the system, so tests and the sensor code can be given a fixed or shifted clock. For a
 * joda DateTime in the user's zone use {@link Preconditions#now(TimeSource)}.
 */
public interface TimeSource {

    /** The current instant. */
    Date now();

    /** The zone local times are shown and stored in. */
    TimeZone getTimeZone();

    /** Same as {@link #now()}. */
    default Date getCurrentDate() {
        return now();
    }
}
