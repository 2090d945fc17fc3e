/*
 * Base for poolable, runnable touch handlers that hold a start point, the zoom-matrix helper, a
 * point transformer and the target view; pointBuffer is a two-float scratch array that subclasses
 * can reuse.
 */
package unnamed;

import android.view.View;

public abstract class ChartTouchListener  extends ObjectPool.Poolable implements Runnable {

    public float startX = 0.0F;

    public float startY = 0.0F;

    public ZoomMatrixHelper mViewPortHandler;

    public float[] pointBuffer = new float[2];


    public View view;

    public PointTransformer transformer;

    public ChartTouchListener(ZoomMatrixHelper vph, float startX, float startY, PointTransformer transformer, View v) {
        super();
        this.mViewPortHandler = vph;
        this.startX = startX;
        this.startY = startY;
        this.transformer = transformer;
        this.view = v;
    }
}
