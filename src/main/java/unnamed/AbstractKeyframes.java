/*
 * Holds an animated value as a list of keyframes in a public field. A single value becomes a
 * one-element list, and toString prints the keyframes only when the list is non-empty.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import com.airbnb.lottie.value.Keyframe;

public abstract class AbstractKeyframes<V, O> implements KeyframesProvider<V, O> {
  public final List<Keyframe<V>> keyframes;

  public AbstractKeyframes(V value) {
    this(Collections.singletonList(new Keyframe<>(value)));
  }

  public AbstractKeyframes(List<Keyframe<V>> keyframes) {
    this.keyframes = keyframes;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // An empty list yields an empty string, not "values=[]".
    if (!keyframes.isEmpty()) {
      sb.append("values=").append(Arrays.toString(keyframes.toArray()));
    }
    return sb.toString();
  }
}
