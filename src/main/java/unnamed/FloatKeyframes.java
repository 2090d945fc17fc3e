package unnamed;

import java.util.List;

/**
 * Keyframes of float values, animated through FloatAnimation.
 */
public class FloatKeyframes extends AbstractKeyframes<Float, Float> {
    public FloatKeyframes() {
        // Passes 0F to the base class as the starting value.
        super(0F);
    }

    @Override
    public Animation<Float, Float> getAnimation() {
        return new FloatAnimation(keyframes);
    }

    public FloatKeyframes(List<Keyframe<Float>> list) {
        super(list);
    }
}
