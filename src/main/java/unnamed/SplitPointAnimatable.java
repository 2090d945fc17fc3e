package unnamed;

import android.graphics.PointF;

public class SplitPointAnimatable implements KeyframesProvider<PointF, PointF> {
  public final FloatKeyframeAnimation xAnimatable;
  public final FloatKeyframeAnimation yAnimatable;

  public SplitPointAnimatable(FloatKeyframeAnimation xAnimatable, FloatKeyframeAnimation yAnimatable) {
    this.xAnimatable = xAnimatable;
    this.yAnimatable = yAnimatable;
  }

  @Override
  public Animation<PointF, PointF> getAnimation() {
    // X and Y are animated separately and combined into one point animation on each call.
    return new SplitPointAnimation(this.xAnimatable.createAnimation(), this.yAnimatable.createAnimation());
  }
}
