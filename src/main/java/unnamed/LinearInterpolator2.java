/*
 * Returns animation progress unchanged, giving constant-speed timing.
 */
package unnamed;

import android.animation.TimeInterpolator;

public final class LinearInterpolator2 implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        return input;
    }
}
