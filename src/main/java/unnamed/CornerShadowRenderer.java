/*
 * Adds shadow geometry for a corner to a ShapePath, resolving the corner size against the given
 * bounds before handing it on as the sweep angle.
 */
package unnamed;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapePath;

public class CornerShadowRenderer {
    public void addRectShadow(ShapePath shadow, float x, float y, RectF bounds, CornerSize cornerSize) {
        final float sweepAngle = cornerSize.getCornerSize(bounds);
        addCornerShadow(shadow, x, y, sweepAngle);
    }
    
    public void addCornerShadow(ShapePath shadow, float x, float y, float sweepAngle) {
        throw null;
    }
}
