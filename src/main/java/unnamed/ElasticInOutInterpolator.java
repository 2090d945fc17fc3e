/*
 * Maps animation progress 0 to 1 onto an elastic ease-in-out curve: a growing oscillation in the
 * first half and a decaying one settling on 1 in the second.
 */
package unnamed;

import android.animation.TimeInterpolator;

public final class ElasticInOutInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        // The endpoints are returned exactly, so float error cannot shift the start or end.
        if (input == 0f) return 0f;
        float t = input / 0.5f;
        if (t == 2f) return 1f;

        float b = 0.0f;
        float c = 1f;
        float p = 0.45000002f;

        // asin(1) is pi/2, so s equals p/4, about 0.1125; with it, input 0.5 gives exactly 0.5.
        float s = p / (2 * (float) Math.PI) * (float) Math.asin(c / 1f);

        if (t < 1)
            return b - 0.5f * ((float) Math.pow(2, 10 * (t -= 1)) * ((float) Math.sin((t * 1f - s) * (2 * Math.PI) / p)));

        return c + 0.5f * ((float) Math.pow(2, -10 * (t -= 1)) * ((float) Math.sin((t * 1f - s) * (2 * Math.PI) / p))) + b;
    }
}
