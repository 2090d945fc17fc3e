/*
 * Holds scale keyframes and turns them into a Lottie scale animation over the same keyframe list.
 */
package unnamed;

import java.util.List;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.ScaleXY;

public class ScaleKeyframeAnimation extends AbstractKeyframes<ScaleXY, ScaleXY> {
    public ScaleKeyframeAnimation(List<Keyframe<ScaleXY>> list) {
        super(list);
    }

    @Override
    public com.airbnb.lottie.animation.keyframe.ScaleKeyframeAnimation getAnimation() {
        // Fully qualified because the Lottie class has the same simple name as this one.
        return new com.airbnb.lottie.animation.keyframe.ScaleKeyframeAnimation(this.keyframes);
    }
}
