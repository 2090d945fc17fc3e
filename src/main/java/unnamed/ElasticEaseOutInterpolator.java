/*
 * Maps animation progress to an elastic ease-out curve that overshoots 1 and settles on it.
 */
package unnamed;

import android.animation.TimeInterpolator;

public final class ElasticEaseOutInterpolator
        implements TimeInterpolator {

    @Override
    public float getInterpolation(float t) {
        // Endpoints return exact values, which the formula alone only approximates.
        if (t == 0.0f || t == 1.0f)
            return t == 0.0f ? 0.0f : 1.0f;
        float p = 0.3f;
        // p / (2 * PI) times asin(1)
        float s = 0.047746483f * (float) Math.asin(1.0);
        float epower = -10.0f * t;
        return (float) Math.pow(2.0, epower) * (float) Math.sin((t - s) * (2 * Math.PI) / p) + 1.0f;
    }
}
