/*
 * Supplies time from SystemClock.elapsedRealtime, which counts milliseconds since boot, including
 * deep sleep.
 */
package unnamed;

import android.os.SystemClock;

public class ElapsedRealtimeClock implements TimeProvider {

    @Override
    public long getTime() {
        return SystemClock.elapsedRealtime();
    }

}
