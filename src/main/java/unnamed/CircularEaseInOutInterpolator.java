/*
 * A circular ease-in-out timing curve for Android animations: progress starts slowly, is fastest
 * at the midpoint and slows again at the end.
 */
package unnamed;

import android.animation.TimeInterpolator;

public final class CircularEaseInOutInterpolator implements TimeInterpolator {
    @Override // unnamed.EasingFunction
    public float getInterpolation(float f) {
        float scale = 0.5f;
        float sqrt;
        float progress = f / 0.5f;
        // Input is doubled, and below 1 the lower quarter-circle is used: f=0.25 gives progress
        // 0.5 and about 0.067, f=0.5 gives 0.5, and f=1 gives exactly 1.
        if (progress < 1.0f) {
            sqrt = (float) Math.sqrt(1.0f - (progress * progress)) - 1.0f;
            scale = -0.5f;
        } else {
            float shifted = progress - 2.0f;
            sqrt = (float) Math.sqrt(1.0f - (shifted * shifted)) + 1.0f;
        }
        return sqrt * scale;
    }
}
