/*
 * Holds one animation segment from startValue to endValue and maps its frame range onto the
 * composition's 0 to 1 progress scale, caching the start and end progress in fields.
 * containsProgress builds on getStartProgress and getEndProgress. A keyframe built from a single
 * value has no composition, so it covers progress 0 to 1. Lacking an interpolator, it also counts
 * as a hold.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class Keyframe<T> {
  public final Composition composition;
  public final T startValue;
  public final T endValue;
  public final Interpolator interpolator;
  public final float startFrame;

  // Progress values are computed lazily; Float.MIN_VALUE marks "not yet computed".
  public float startProgress = Float.MIN_VALUE;

  public float endProgress = Float.MIN_VALUE;

  public PointF startValueControlPoint = null;
  public PointF endValueControlPoint = null;

  public Keyframe(Composition composition, T startValue, T endValue,
                  Interpolator interpolator, float startFrame, Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  public Keyframe(T value) {
    composition = null;
    startValue = value;
    endValue = value;
    interpolator = null;
    startFrame = Float.MIN_VALUE;
    endFrame = Float.MAX_VALUE;
  }

  public boolean containsProgress(float progress) {
    // The end is exclusive, so a progress exactly on a shared boundary belongs to the later
    // keyframe.
    return progress >= getStartProgress() && progress < getEndProgress();
  }

  public float getStartProgress() {
    if (composition == null) {
      return 0;
    }
    if (startProgress == Float.MIN_VALUE) {
      // Example: a composition starting at frame 10 with 100 frames and startFrame 30 gives (30 -
      // 10) / 100 = 0.2.
      startProgress = (startFrame - composition.startFrame)
          / composition.getDurationFrames();
    }
    return startProgress;
  }

  public float getEndProgress() {
    if (composition == null) {
      return 1f;
    }
    if (endProgress == Float.MIN_VALUE) {
      // A null endFrame is treated as lasting to the composition's end, progress 1.
      if (endFrame == null) {
        endProgress = 1f;
      } else {
        float startProgress = getStartProgress();
        float durationFrames = endFrame - startFrame;
        float endProgress = durationFrames / composition.getDurationFrames();
        // Continuing the example, endFrame 50 adds (50 - 30) / 100 = 0.2, giving endProgress 0.4.
        this.endProgress = startProgress + endProgress;
      }
    }
    return endProgress;
  }

  public Float endFrame;

  public boolean isHold() {
    return interpolator == null;
  }

  @Override public String toString() {
    return "Keyframe{" +
        "startValue=" + startValue +
        ", endValue=" + endValue +
        ", startFrame=" + startFrame +
        ", endFrame=" + endFrame +
        ", interpolator=" + interpolator +
        '}';
  }
}
