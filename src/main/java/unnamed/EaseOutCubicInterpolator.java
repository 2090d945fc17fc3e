/*
 * Eases animations out with the curve (t − 1)³ + 1, which is fast at first and slows to exactly 1
 * at t = 1.
 */
package unnamed;

import android.animation.TimeInterpolator;

public final class EaseOutCubicInterpolator implements TimeInterpolator
{
    @Override
    public float getInterpolation(final float input)
    {
        final float f = (input - 1.0f);
        return (f * f * f) + 1f;
    }
}
