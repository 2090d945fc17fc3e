/*
 * Sine ease-in-out curve (1 - cos(pi*t))/2: input 0 gives 0, 0.5 gives 0.5 and 1 gives 1.
 */
package unnamed;

import android.animation.TimeInterpolator;

public final class SineEaseInOutInterpolator implements TimeInterpolator
{
    @Override
    public float getInterpolation(float input)
    {
        return ((float) Math.cos(input * Math.PI) - 1f) * -0.5f;
    }
}
