/*
 * Maps progress t in 0..1 to eased progress, accelerating quadratically to 0.5 at t = 0.5, then
 * decelerating symmetrically to 1.
 */
package unnamed;

import android.animation.TimeInterpolator;

/**
 * A quadratic ease-in-ease-out easing function.
 */
public final class QuadraticEaseInOutInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float t) {
        // Rescales t to 0..2; for example, t = 0.25 becomes 0.5 and returns 0.125, and t = 1
        // becomes 2 and returns 1.
        t /= .5f;
        if (t < 1) {
            return 0.5f * t * t;
        } else {
            t--;
            return -0.5f * (t * (t - 2) - 1);
        }
    }
}
