/*
 * Exposes a Drawable's top-left corner as a PointF property, so the drawable can be moved by
 * animating that point while its size stays the same.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Property;

public final class DrawableBoundsProperty extends Property {
  /**
   * Scratch rectangle shared by get and set, so concurrent calls on one instance overwrite each
   * other's values.
   */
  public Rect bounds = new Rect();

  public DrawableBoundsProperty(Class type, String name) {
    super(type, name);
  }

  @Override
  public Object get(Object object) {
    ((Drawable) object).copyBounds(bounds);
    return new PointF(bounds.left, bounds.top);
  }

  @Override
  public void set(Object object, Object value) {
    Drawable drawable = (Drawable) object;
    PointF point = (PointF) value;
    drawable.copyBounds(bounds);
    // offsetTo moves the rectangle and keeps its width and height; for example, bounds (0,0,40,20)
    // with point (10.6, 5.2) become (11,5,51,25).
    bounds.offsetTo(Math.round(point.x), Math.round(point.y));
    drawable.setBounds(bounds);
  }
}
