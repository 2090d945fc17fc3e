/*
 * Keyframe container for integer values that turns its keyframes into a Lottie
 * IntegerKeyframeAnimation; the no-argument constructor passes 100 to the superclass.
 */
package unnamed;

import java.util.List;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

public class IntegerPointSeries extends AbstractKeyframes<Integer, Integer> {

    public IntegerPointSeries() {
        super(100);
    }

    public IntegerPointSeries(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<Integer, Integer> getAnimation() {
        return new IntegerKeyframeAnimation(keyframes);
    }
}
