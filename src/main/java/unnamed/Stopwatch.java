/*
 * Measures elapsed time with System.nanoTime, counted from the moment start was last called.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import org.joda.time.Duration;

public class Stopwatch implements Marker {
    public long startTime;

    public Stopwatch(AppModule2 module) {
        super();
        this.startTime = 0L;
    }

    public Duration elapsed() {
        // Nanoseconds are truncated to whole milliseconds, so 1,999,999 ns gives 1 ms.
        return Duration.millis(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - this.startTime));
    }

    public void start() {
        this.startTime = System.nanoTime();
    }
}
