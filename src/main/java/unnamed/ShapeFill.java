/*
 * Holds the settings of a gradient shape fill and, through createContent, builds a
 * GradientFillContent that reads them from this object.
 */
package unnamed;

import android.graphics.Path;

/**
 * Consumed by GradientFillContent.
 */
public class ShapeFill implements ContentFactory {
  public final GradientType path;
  public final Path.FillType fillType;
  public final ColorSource color;
  public final IntegerPointSeries opacity;
  public final PointKeyframeAnimation startPoint;
  public final PointKeyframeAnimation endPoint;
  public final String name;

  public ShapeFill(String name, GradientType path, Path.FillType fillType, ColorSource color, IntegerPointSeries opacity,
                   PointKeyframeAnimation startPoint, PointKeyframeAnimation endPoint, FloatKeyframeAnimation highlightLength,
                   FloatKeyframeAnimation highlightAngle) {

    this.path = path;
    this.fillType = fillType;
    this.color = color;
    this.opacity = opacity;
    this.startPoint = startPoint;
    this.endPoint = endPoint;
    this.name = name;
  }

  /**
   * Each call builds a new content object for the given drawable and layer, passing this object as
   * the source of its settings.
   */
  @Override public NamedNode createContent(AnimationDrawable drawable, AnimationHost layer) {
    return new GradientFillContent(drawable, layer, this);
  }
}
