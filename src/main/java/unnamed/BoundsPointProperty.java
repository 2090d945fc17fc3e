/*
 * Animates a ChangeBounds.a holder through Property: each set call passes the new PointF straight
 * to the holder's a method, with nothing stored in this class.
 */
package unnamed;

import android.graphics.PointF;
import android.util.Property;

import androidx.transition.ChangeBounds;

public final class BoundsPointProperty extends Property<ChangeBounds.a, PointF> {
  public BoundsPointProperty(Class type, String name) {
    super(type, name);
  }

  @Override
  public PointF get(ChangeBounds.a pointHolder) {
    return null;
  }

  @Override
  public void set(ChangeBounds.a pointHolder, PointF point) {
    pointHolder.a(point);
  }
}
