/*
 * Time interpolator that returns the input to the fourth power. For example, 0.5 gives 0.0625.
 */
package unnamed;

import android.animation.TimeInterpolator;

public final class QuarticInterpolator implements TimeInterpolator {
  @Override
  public float getInterpolation(float input) {
    return input * input * input * input;
  }
}
