package unnamed;

import android.animation.TimeInterpolator;

/**
 * An {@link EasingFunction} following the sine curve 1 - cos(t * PI / 2).
 */
public final class SineEaseOutInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float t) {
        // Gives 0 at t=0 and 1 at t=1. For t=0.5 it gives 1 - cos(PI/4), about 0.293.
        return -(float) Math.cos(t * (Math.PI / 2)) + 1f;
    }
}
