package unnamed;

import org.joda.time.DateTime;

import java.util.TimeZone;

/**
 * The app's clock: the current instant and the time zone the user is in. Code asks this instead
 * of the system, so tests and the sensor code can be given a fixed or shifted clock.
 */
public interface TimeSource {

    /** The current instant. */
    DateTime now();

    /** The zone local times are shown and stored in. */
    TimeZone getTimeZone();
}
