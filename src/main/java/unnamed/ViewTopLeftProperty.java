/*
 * Animatable property that moves a view's left and top edges to a point rounded to whole pixels,
 * keeping right and bottom fixed.
 */
package unnamed;

import android.graphics.PointF;
import android.util.Property;
import android.view.View;

public final class ViewTopLeftProperty extends Property<View, PointF> {
    public ViewTopLeftProperty(Class<PointF> cls, String str) {
        super(cls, str);
    }

    @Override
    public void set(View view, PointF pointF) {
        view.setLeftTopRightBottom(Math.round(pointF.x), Math.round(pointF.y), view.getRight(), view.getBottom());
    }

    @Override
    public PointF get(View view) {
        return null;
    }
}
