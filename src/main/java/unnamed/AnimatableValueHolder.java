/*
 * Holds a fixed value that an animation hands back for every frame, while recording each frame's
 * keyframe details in a reusable frame-info object.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.LottieFrameInfo;

public class AnimatableValueHolder<T> {
  /**
   * Overwritten by each interpolateValue call, so it only describes the most recent frame.
   */
  public final LottieFrameInfo<T> animationHelper = new LottieFrameInfo<>();

  public T value = null;

  public AnimatableValueHolder(T value) {
    this.value = value;
  }

  public final T interpolateValue(
      float startX, float endX, T startY, T endY, float linearKeyframeProgress,
      float interpolatedKeyframeProgress, float overallProgress) {
    animationHelper.set(startX, endX, startY, endY, linearKeyframeProgress,
        interpolatedKeyframeProgress, overallProgress);
    return value;
  }

  public final void setAnimation(BaseKeyframeAnimation<?, ?> animation) {}
}
