/*
 * Immutable holder for two animatable colors and two animatable stroke widths, set once by the
 * constructor without checks, so any argument, including null, is stored as given.
 */
package unnamed;

import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;

public class ColorStrokeStyle {
  public ColorStrokeStyle(
      AnimatableColorValue color,
      AnimatableColorValue secondaryColor,
      AnimatableFloatValue strokeWidth,
      AnimatableFloatValue secondaryStrokeWidth) {
    this.color = color;
    this.secondaryColor = secondaryColor;
    this.strokeWidth = strokeWidth;
    this.secondaryStrokeWidth = secondaryStrokeWidth;
  }

  public final AnimatableColorValue color;
  public final AnimatableColorValue secondaryColor;
  public final AnimatableFloatValue strokeWidth;
  public final AnimatableFloatValue secondaryStrokeWidth;
}
