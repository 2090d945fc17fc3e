/*
 * Holds a list of PointF keyframes, and on each getAnimation call builds a new Lottie
 * PointKeyframeAnimation from the keyframes held by the base class.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

public class PointKeyframeAnimation extends AbstractKeyframes<PointF, PointF> {
  public PointKeyframeAnimation(List<Keyframe<PointF>> keyframes) {
    super(keyframes);
  }

  @Override
  public BaseKeyframeAnimation<PointF, PointF> getAnimation() {
    return new com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation(keyframes);
  }
}
