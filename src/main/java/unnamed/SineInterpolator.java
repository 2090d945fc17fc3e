/*
 * Eases out along a quarter sine wave: input 0 maps to 0, 0.5 to about 0.707, and 1 to 1.
 */
package unnamed;

import android.animation.TimeInterpolator;

public final class SineInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(input * (Math.PI / 2));
    }
}
