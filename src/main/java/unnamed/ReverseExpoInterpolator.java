/*
 * Maps progress to -2^(-10·(input+1)), which is close to zero (input 0 gives about -0.001), and
 * returns exactly 1 at input 1.
 */
package unnamed;

import android.animation.TimeInterpolator;

public final class ReverseExpoInterpolator implements TimeInterpolator {
    @Override
    public final float getInterpolation(float input) {
        return input == 1.0f ? 1.0f : -((float) Math.pow(2.0d, (double) ((input + 1.0f) * (-10.0f))));
    }
}
