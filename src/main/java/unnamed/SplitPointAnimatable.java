/*
 * Describes a point animation whose x and y are driven by two separate float animatables.
 * getAnimation creates a fresh keyframe animation for each axis and combines them in Lottie's
 * split-dimension path animation, which produces PointF values.
 */
package unnamed;

import android.graphics.PointF;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;

public class SplitPointAnimatable implements KeyframesProvider<PointF, PointF> {
  public final AnimatableFloatValue xAnimatable;
  public final AnimatableFloatValue yAnimatable;

  public SplitPointAnimatable(AnimatableFloatValue xAnimatable, AnimatableFloatValue yAnimatable) {
    this.xAnimatable = xAnimatable;
    this.yAnimatable = yAnimatable;
  }

  @Override
  public BaseKeyframeAnimation<PointF, PointF> getAnimation() {
    // New animations are made on every call, so results from earlier calls share no progress state
    // with later ones.
    return new SplitDimensionPathKeyframeAnimation(this.xAnimatable.createAnimation(), this.yAnimatable.createAnimation());
  }
}
