/*
 * A pooled, reusable job that passes a start point through a PointTransformer and hands the result
 * to the viewport helper to translate and invalidate a view. obtain takes an instance from a pool
 * created with size 2 and a replenish percentage of 0.5, then fills all five fields. run uses the
 * job once and recycles it, so a job must not be touched after run.
 */
package unnamed;

import android.view.View;

public class TransformJob extends ChartTouchListener {

    public static ObjectPool<TransformJob> pool;

    static {
        pool = ObjectPool.create(2, new TransformJob(null, 0, 0, null, null));
        pool.setReplenishPercentage(0.5f);
    }

    public TransformJob(ZoomMatrixHelper viewPortHandler, float startPointX, float startPointY, PointTransformer pointTransformer, View view) {
        super(viewPortHandler, startPointX, startPointY, pointTransformer, view);
    }

    public static TransformJob obtain(ZoomMatrixHelper viewPortHandler, float startPointX, float startPointY, PointTransformer pointTransformer, View view) {
        TransformJob result = pool.get();
        result.mViewPortHandler = viewPortHandler;
        result.startX = startPointX;
        result.startY = startPointY;
        result.transformer = pointTransformer;
        result.view = view;
        return result;
    }

    @Override
    public void run()  {
        // pointBuffer holds x then y and is transformed in place before being passed to
        // translateAndInvalidate.
        pointBuffer[0] = startX;
        pointBuffer[1] = startY;
        transformer.transformPointsInPlace(pointBuffer);
        mViewPortHandler.translateAndInvalidate(pointBuffer, view);
        pool.recycle(this);
    }

    @Override
    public ObjectPool.Poolable newInstance() {
        return new TransformJob(mViewPortHandler, startX, startY, transformer, view);
    }
}
