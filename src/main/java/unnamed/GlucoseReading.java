package unnamed;

import java.util.TimeZone;

/**
 * A glucose value read from a sensor: a historic value or a real-time (scan or streamed) one.
 * @param <T> the time type the sensor library was set up with
 */
public interface GlucoseReading<T>
{
    /** @return the id of the stored reading */
    int getRecordNumber();

    /** @return the sensor the value was read from */
    SensorSession<T> getSensor();

    /** @return the time of the value, UTC */
    T getTimestampUTC();

    /** @return the time of the value in the zone it was read in */
    T getTimestampLocal();

    /** @return the zone the value was read in */
    TimeZone getTimeZone();

    /** @return the glucose value in mg/dL */
    double getGlucoseValue();
}
