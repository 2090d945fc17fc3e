package unnamed;

import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;

/**
 * Converts between the sensor library's stored times and the time type T the app uses. A value
 * of T carries a wall-clock time in a zone: toMillis gives those wall-clock fields counted as if
 * they were UTC (the "local milliseconds" stored beside each UTC timestamp), so the same clock
 * time in two zones gives the same number. For a value in UTC that is its instant.
 * @param <T> the app's time type
 */
public interface ReadingStore<T>
{
    /** The instant date as a value in zone. */
    T convert(Date date, TimeZone zone);

    /** The instant of a value made by this store; zone is used only when the value has none. */
    Date convert(Object value, TimeZone zone);

    /** A stored time: the instant utcMillis in zone (localMillis is the same time as stored). */
    T convert(long utcMillis, long localMillis, TimeZone zone);

    /** The wall-clock milliseconds of a value (see the class comment). */
    long toMillis(Object value);

    /** The instant utcMillis as a UTC time. */
    DateTime toDateTime(long utcMillis);

    /** The UTC time elapsedSeconds after the start of baseYear (UTC). */
    T toDateTime(int elapsedSeconds, int baseYear);

    /** Whole seconds from the start of baseYear to the value's wall-clock time, rounded down. */
    int toElapsedSeconds(Object value, int baseYear);
}
