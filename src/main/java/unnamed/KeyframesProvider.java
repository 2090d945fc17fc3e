/*
 * Supplies a keyframe animation mapping keyframe type K to value type A.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

public interface KeyframesProvider<K, A> {
  BaseKeyframeAnimation<K, A> getAnimation();
}
