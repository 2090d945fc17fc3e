package unnamed;

import android.graphics.RectF;

public class CornerShadowRenderer {
    /**
     * Resolves the corner size against bounds and passes it on as the sweep angle.
     */
    public void addRectShadow(OutlinePath shadow, float x, float y, RectF bounds, CornerSize cornerSize) {
        final float sweepAngle = cornerSize.getCornerSize(bounds);
        addCornerShadow(shadow, x, y, sweepAngle);
    }
    
    public void addCornerShadow(OutlinePath shadow, float x, float y, float sweepAngle) {
        throw null;
    }
}
