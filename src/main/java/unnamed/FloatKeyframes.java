/*
 * Holds Float keyframes for a Lottie animated value and wraps them in a FloatKeyframeAnimation on
 * request. The no-argument constructor passes 0F to the base class instead of a keyframe list.
 */
package unnamed;

import java.util.List;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

public class FloatKeyframes extends AbstractKeyframes<Float, Float> {
    public FloatKeyframes() {
        super(0F);
    }

    @Override
    public BaseKeyframeAnimation<Float, Float> getAnimation() {
        return new FloatKeyframeAnimation(keyframes);
    }

    public FloatKeyframes(List<Keyframe<Float>> list) {
        super(list);
    }
}
