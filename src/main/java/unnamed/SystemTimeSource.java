package unnamed;

import org.joda.time.DateTime;

import java.util.TimeZone;

/**
 * The device's own clock and time zone: the app's clock outside tests.
 */
public final class SystemTimeSource implements TimeSource {

    @Override
    public DateTime now() {
        return DateTime.now();
    }

    @Override
    public TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }
}
