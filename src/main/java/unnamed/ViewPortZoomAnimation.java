package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;

@SuppressLint("NewApi")
public class ViewPortZoomAnimation extends ViewPortAnimation implements Animator.AnimatorListener {

    /**
     * Pool with capacity 8. The template instance has null references, so fields must be set
     * before a pooled instance runs.
     */
    public static ObjectPool<ViewPortZoomAnimation> pool = ObjectPool.create(8, new ViewPortZoomAnimation(null, null, null, null, 0f, 0f, 0f, 0f,0f, 0f, 0f, 0f, 0f, 0));

    /** a buffer for storing matrix transformation values */
    public Matrix matrixBuffer = new Matrix();

    /** x-value to center the view on when the animation ends */
    public float startX;

    /** y-value to center the view on when the animation ends */
    public float startY;

    /** x-value the animation starts from */
    public float endX;

    /** y-value the animation starts from */
    public float endY;

    /** the axis whose value range is used to center the zoom vertically */
    public YAxis2 barEntry;

    /** the range along the x-axis used to center the zoom horizontally */
    public float barWidth;

    /**
     * animator for the view-port zoom
     *
     * @param mViewPortHandler  Matrix Helper
     * @param view              Chart-View containing
     * @param transformer       Pixel Transformer
     * @param x                 The values to animate x with
     * @param y                 The values to animate y with
     * @param xOrigin           The original x-value to animate from
     * @param yOrigin           The original y-value to animate from
     * @param startX            The x-value to center the view on at the end
     * @param startY            The y-value to center the view on at the end
     * @param endX              The x-value to animate from
     * @param endY              The y-value to animate from
     * @param duration          Animation duration for zoom animation
     */
    @SuppressLint("NewApi")
    public ViewPortZoomAnimation(ZoomMatrixHelper mViewPortHandler, View view, PointTransformer transformer,
            YAxis2 barEntry, float barWidth,
                                 float xOrigin, float yOrigin, float x, float y,
                                 float startX, float startY, float endX, float endY, long duration) {
        super(mViewPortHandler, xOrigin, yOrigin, transformer, view, x, y, duration);

        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;

        // Registering as listener is what makes onAnimationEnd run when the zoom finishes.
        this.animator.addListener(this);

        this.barEntry = barEntry;
        this.barWidth = barWidth;
    }

    @Override
    public void onAnimationStart(Animator animation) { }

    @Override
    public void onAnimationEnd(Animator animation) {
        ((BarLineChartBase<?>) view).calculateOffsets();
        view.postInvalidate();
    }

    @Override
    public void onAnimationCancel(Animator animation) { }

    @Override
    public void onAnimationRepeat(Animator animation) { }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        // Linear step from xOrigin to x. For example, xOrigin 1, x 3 and phase 0.5 give a scale of
        // 2.
        float scaleX = this.xOrigin + (x - xOrigin) * phase;
        float scaleY = Strings.lerpScaled(yOrigin, y, phase, y);

        Matrix save = this.matrixBuffer;
        mViewPortHandler.setScaleMatrix(scaleX, scaleY, save);
        // The scale must be applied before the lines below, because they read the handler's new
        // scaleX and scaleY.
        mViewPortHandler.setMatrixAndInvalidate(save, view, false);

        // Visible value range at the current scale. For example, an axis range of 100 at scaleY 2 leaves 50
        // values in view.
        float valsInView = barEntry.axisRange / (mViewPortHandler.scaleY);
        float xsInView = barWidth / (mViewPortHandler.scaleX);

        float[] pts = this.pointBuffer;
        // Left edge that centers startX, taken as an offset from endX and then scaled by phase.
        // For example, startX 10, xsInView 4, endX 0 and phase 0.5 give 4.
        pts[0] = startX - xsInView / 2f - endX;
        pts[0] = endX + pts[0] * phase;
        // Plus half the range because the top edge has the larger y-value.
        pts[1] = startY + valsInView / 2f - endY;
        pts[1] = endY + pts[1] * phase;

        // Translation works in pixels, so values are converted first.
        transformer.pointsValueToPixel(pts);
        mViewPortHandler.translateMatrix(pts, save);

        mViewPortHandler.setMatrixAndInvalidate(save, this.view, true);
    }

    @Override
    public void recycle() {
    }

    @Override
    public ObjectPool.Poolable createInstance() {
        // Builds an empty instance for the pool. Its references are null until it is filled in.
        return new ViewPortZoomAnimation(null, null, null, null, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0);
    }
}
