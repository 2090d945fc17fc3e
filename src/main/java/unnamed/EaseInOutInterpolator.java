package unnamed;

public final class EaseInOutInterpolator implements EasingFunction {
    /**
     * An input of exactly 0.5 takes the second branch, giving EASE_OUT(0) * 0.5 + 0.5.
     */
    @Override
    public float getInterpolation(float f) {
        // first half eases in, second half eases out, each scaled to half the range
        return f < 0.5f ? Interpolators.EASE_IN.getInterpolation(f * 2.0f) * 0.5f : (Interpolators.EASE_OUT.getInterpolation((f * 2.0f) - 1.0f) * 0.5f) + 0.5f;
    }
}
