// Stand-in for an internal of the Play services wake lock wrapper (no served library holds it under this name): only the fields that WakeLockReleaser reads.
package unnamed;

import android.os.PowerManager;

/**
 * A platform wake lock together with the tag it was created with.
 */
public class WakeLockHolder {
    public final PowerManager.WakeLock wakeLock;
    public final String tag;

    public WakeLockHolder(PowerManager.WakeLock wakeLock, String tag) {
        this.wakeLock = wakeLock;
        this.tag = tag;
    }
}
