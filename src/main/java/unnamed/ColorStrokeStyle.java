package unnamed;

/**
 * Fields are final and set only by the constructor; no argument is checked for null.
 */
public class ColorStrokeStyle {
  public ColorStrokeStyle(
      ColorData color,
      ColorData secondaryColor,
      FloatKeyframeAnimation strokeWidth,
      FloatKeyframeAnimation secondaryStrokeWidth) {
    this.color = color;
    this.secondaryColor = secondaryColor;
    this.strokeWidth = strokeWidth;
    this.secondaryStrokeWidth = secondaryStrokeWidth;
  }

  public final ColorData color;
  public final ColorData secondaryColor;
  public final FloatKeyframeAnimation strokeWidth;
  public final FloatKeyframeAnimation secondaryStrokeWidth;
}
