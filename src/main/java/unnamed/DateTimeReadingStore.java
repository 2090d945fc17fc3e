/*
 * Converts between Date, millisecond counts and joda DateTime for ReadingStore, attaching the
 * given TimeZone when it builds a DateTime. toMillis gives wall-clock milliseconds (the instant
 * plus the zone offset). The elapsed-seconds pair counts seconds from midnight UTC on 1 January of
 * a base year.
 */
package unnamed;

import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * ReadingStore for joda DateTime, the time type of the app: a value is a DateTime in the zone it
 * was taken in.
 */
public final class DateTimeReadingStore implements ReadingStore<DateTime>
{
    @Override
    public DateTime convert(Date date, TimeZone zone)
    {
        return new DateTime(date.getTime(), DateTimeZone.forTimeZone(zone));
    }

    @Override
    public Date convert(Object value, TimeZone zone)
    {
        if (value instanceof Date)
        {
            // A new Date is made, so the caller does not share the passed instance.
            return new Date(((Date) value).getTime());
        }

        // Any value that is not a Date is cast to DateTime; other types throw ClassCastException.
        return ((DateTime) value).toDate();
    }

    @Override
    public DateTime convert(long utcMillis, long localMillis, TimeZone zone)
    {
        return new DateTime(utcMillis, DateTimeZone.forTimeZone(zone));
    }

    @Override
    public long toMillis(Object value)
    {
        DateTime dateTime = (DateTime) value;
        long instant = dateTime.getMillis();

        // For example, 12:00 UTC in a zone two hours ahead gives the instant plus 7,200,000, which
        // is 14:00 read as if it were UTC.
        return instant + dateTime.getZone().getOffset(instant);
    }

    @Override
    public DateTime toDateTime(long utcMillis)
    {
        return new DateTime(utcMillis, DateTimeZone.UTC);
    }

    @Override
    public DateTime toDateTime(int elapsedSeconds, int baseYear)
    {
        return yearStart(baseYear).plusSeconds(elapsedSeconds);
    }

    @Override
    public int toElapsedSeconds(Object value, int baseYear)
    {
        // floorDiv rounds times before the year start down, so -1500 ms gives -2 seconds, not -1.
        return (int) Math.floorDiv(toMillis(value) - yearStart(baseYear).getMillis(), 1000L);
    }

    private static DateTime yearStart(int year)
    {
        return new DateTime(year, 1, 1, 0, 0, DateTimeZone.UTC);
    }
}
