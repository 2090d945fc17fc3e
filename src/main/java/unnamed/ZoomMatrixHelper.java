/*
 * Keeps a chart's content rectangle and its base transform matrix, and clamps the matrix's scale
 * and translation to configurable limits. The zoom, scale and translate helpers copy baseMatrix
 * into a caller's output matrix and change that copy without clamping. setMatrixAndInvalidate then
 * commits a matrix to baseMatrix through constrainMatrix, which also records the clamped scaleX,
 * scaleY, transX and transY fields. Each limit setter re-clamps baseMatrix at once, without
 * invalidating any view. The edge tests compare contentRect against a pixel position.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * Holds the chart's content rect and transform matrix and keeps scale and translation
 * within their limits.
 */
public class ZoomMatrixHelper {
    public final Matrix baseMatrix = new Matrix();
    public RectF contentRect;

    /**
     * contentWidth and contentHeight are the outer size that setContentBounds measures the right
     * and bottom offsets from.
     */
    public float contentWidth = 0f;
    public float contentHeight = 0f;
    public float minScaleY = 1f;
    public float maxScaleY = Float.MAX_VALUE;
    public float minScaleX = 1f;
    public float maxScaleX = Float.MAX_VALUE;
    public float scaleX = 1f;
    public float scaleY = 1f;

    public float transX = 0f;
    public float transY = 0f;

    public float dragOffsetX = 0f;
    public float dragOffsetY = 0f;

    public float[] unusedValues = new float[9];

    /**
     * Reused for the translation in translateAndInvalidate.
     */
    public Matrix tempMatrix = new Matrix();

    public final float[] matrixValues = new float[9];

    public ZoomMatrixHelper() {
        contentRect = new RectF();
    }

    public boolean isScaleYInRange() {
        // Because the setters never let minScaleY drop below 1, this is true only when minScaleY
        // is exactly 1 and scaleY is at most 1.
        return !(scaleY > minScaleY || minScaleY > 1);
    }

    public float getMaxTranslateY() {
        // With contentHeight unchanged since setContentBounds, this returns the bottom offset
        // passed there.
        return contentHeight - contentRect.bottom;
    }

    public float getMaxTranslateX() {
        return contentWidth - contentRect.right;
    }

    /**
     * Compares against the value truncated to two decimals.
     */
    public boolean isBottomReached(float marginInPx) {
        // For example, 12.3456 becomes 1234 after the cast and then 12.34.
        float truncated = (int) (marginInPx * 100) / 100f;
        return contentRect.bottom >= truncated;
    }

    /**
     * Allows a tolerance of 1 on the left edge.
     */
    public boolean isLeftReached(float marginInPx) {
        return contentRect.left <= marginInPx + 1;
    }

    /**
     * Compares against the value truncated to two decimals, with a tolerance of 1.
     */
    public boolean isRightReached(float marginInPx) {
        float truncated = (int) (marginInPx * 100) / 100f;
        // For example, a margin of 500.129 truncates to 500.12, so a right edge of 499.12 or more
        // counts as reached.
        return contentRect.right >= truncated - 1;
    }

    public boolean isTopReached(float marginInPx) {
        return contentRect.top <= marginInPx;
    }

    /**
     * Whether the value lies between the left and right edges of the content rect.
     */
    public boolean isHorizontalEdge(float marginInPx) {
        return isLeftReached(marginInPx) && isRightReached(marginInPx);
    }

    public boolean isVerticalEdge(float marginInPx) {
        return isTopReached(marginInPx) && isBottomReached(marginInPx);
    }

    public void setMinimumScaleX(float minimumXScale) {
        // Values below 1 are raised to 1, and the base matrix is then re-clamped to the new limit.
        this.minScaleX = minimumXScale < 1f ? 1f : minimumXScale;
        constrainMatrix(baseMatrix, contentRect);
    }

    public void setMinimumScaleY(float minimumYScale) {
        this.minScaleY = minimumYScale < 1f ? 1f : minimumYScale;
        constrainMatrix(baseMatrix, contentRect);
    }

    public void applyScaleAround(float scaleX, float scaleY, float centerX, float centerY, Matrix outputMatrix) {
        outputMatrix.reset();
        outputMatrix.set(baseMatrix);
        outputMatrix.postScale(scaleX, scaleY, centerX, centerY);
    }

    public void resetToBaseMatrix(Matrix outputMatrix) {
        outputMatrix.reset();
        outputMatrix.set(baseMatrix);
        // A 1 by 1 scale changes nothing, so the output equals baseMatrix.
        outputMatrix.postScale(1f, 1f, 0f, 0f);
    }

    public void zoomInMatrix(float pivotX, float pivotY, Matrix outputMatrix) {
        final float zoomIn = 1.4f;
        outputMatrix.reset();
        outputMatrix.set(baseMatrix);
        // The output is not clamped; limits apply only once it goes through constrainMatrix, for
        // example via setMatrixAndInvalidate.
        outputMatrix.postScale(zoomIn, zoomIn, pivotX, pivotY);
    }

    public void zoomOutMatrix(float pivotX, float pivotY, Matrix outputMatrix) {
        final float zoomOut = 0.7f;
        outputMatrix.reset();
        outputMatrix.set(baseMatrix);
        outputMatrix.postScale(zoomOut, zoomOut, pivotX, pivotY);
    }

    public void setContentBounds(float left, float top, float right, float bottom) {
        // right and bottom are offsets from contentWidth and contentHeight, so with contentWidth
        // 1080 and right 40 the rect's right edge becomes 1040.
        contentRect.set(left,top, contentWidth - right, contentHeight - bottom);
    }

    public void setDragOffsetX(float leftBounds) {
        // Stores the value after ViewUtils.dpToPx. constrainMatrix lets the X translation go this
        // far past either of its bounds.
        this.dragOffsetX = ViewUtils.dpToPx(leftBounds);
    }

    public void setDragOffsetY(float dragOffsetY) {
        this.dragOffsetY = ViewUtils.dpToPx(dragOffsetY);
    }

    public void setScaleXLimits(float scaleXMin, float scaleXMax) {
        // A max of 0 means no upper limit, so (0.5, 0) gives min 1 and max Float.MAX_VALUE.
        if (scaleXMax == 0f)
            scaleXMax = Float.MAX_VALUE;
        this.minScaleX = scaleXMin < 1f ? 1f : scaleXMin;
        this.maxScaleX = scaleXMax;
        constrainMatrix(baseMatrix, contentRect);
    }

    public float getContentWidth() {
        return contentRect.width();
    }

    public void setScaleYLimits(float scaleYMin, float scaleYMax) {
        if (scaleYMax == 0f)
            scaleYMax = Float.MAX_VALUE;
        this.minScaleY = scaleYMin < 1f ? 1f : scaleYMin;
        this.maxScaleY = scaleYMax;
        constrainMatrix(baseMatrix, contentRect);
    }

    public PointF2 getCenter() {
        return PointF2.of(contentRect.centerX(), contentRect.centerY());
    }

    public boolean isScaleXInRange() {
        return !(scaleX > minScaleX || minScaleX > 1);
    }

    public void setScaleMatrix(float sx, float sy, Matrix outputMatrix) {
        outputMatrix.reset();
        outputMatrix.set(baseMatrix);
        // setScale replaces all of outputMatrix with a pure scale about the origin, so the result
        // keeps no translation from baseMatrix.
        outputMatrix.setScale(sx, sy);
    }

    public void postScaleMatrix(float scaleX, float scaleY, Matrix outputMatrix) {
        outputMatrix.reset();
        outputMatrix.set(baseMatrix);
        outputMatrix.postScale(scaleX, scaleY);
    }

    public void translateMatrix(float[] delta, Matrix outputMatrix) {
        outputMatrix.reset();
        outputMatrix.set(baseMatrix);
        // Shifts the matrix so that the point delta lands on the rect's top-left corner; for
        // example, delta (150, 40) with left 20 and top 10 translates by (-130, -30).
        outputMatrix.postTranslate(-(delta[0] - contentRect.left),
                -(delta[1] - contentRect.top));
    }

    public void translateAndInvalidate(float[] delta, View parent) {
        // Reuses one matrix instead of allocating one per call, so this method is not reentrant.
        Matrix matrix = tempMatrix;
        matrix.reset();
        matrix.set(baseMatrix);
        matrix.postTranslate(-(delta[0] - contentRect.left),
                -(delta[1] - contentRect.top));
        setMatrixAndInvalidate(matrix, parent, true);
    }

    public Matrix setMatrixAndInvalidate(Matrix toSet, View parent, boolean invalidate) {
        // The matrix is clamped only after it is copied into baseMatrix, and the clamped result is
        // written back so the caller sees the values actually applied.
        baseMatrix.set(toSet);
        constrainMatrix(baseMatrix, contentRect);
        if (invalidate)
            parent.invalidate();
        toSet.set(baseMatrix);
        return toSet;
    }

    public void constrainMatrix(Matrix matrix, RectF viewPort) {
        // Only the translate and scale entries are rewritten; skew and perspective entries pass
        // through unchanged.
        matrix.getValues(matrixValues);

        float matrixX = matrixValues[Matrix.MTRANS_X];
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float matrixY = matrixValues[Matrix.MTRANS_Y];
        float scaleY = matrixValues[Matrix.MSCALE_Y];

        // The scale is clamped between the min and max limits, for example 0.8 with min 1 becomes
        // 1.
        this.scaleX = Math.min(Math.max(minScaleX, scaleX), maxScaleX);
        this.scaleY = Math.min(Math.max(minScaleY, scaleY), maxScaleY);

        float width = 0f, height = 0f;
        // Without a viewport, width and height stay 0, so each translation is clamped to plus or
        // minus its drag offset.
        if (viewPort != null) {
            width = viewPort.width();
            height = viewPort.height();
        }
        // Keep the translation within the scaled content size plus the drag offsets
        float maxTransX = -width;
        // With width 100, scaleX 2 and dragOffsetX 0, transX is clamped to the range -100 to 0.
        this.transX = Math.min(Math.max(matrixX, maxTransX * (this.scaleX - 1f) - dragOffsetX), dragOffsetX);
        // Y uses the opposite sign: with height 200, scaleY 1.5 and dragOffsetY 10, transY is
        // clamped to the range -10 to 110.
        float maxTransY = Math.max(Math.min(matrixY, dragOffsetY + height * (this.scaleY - 1f)), -dragOffsetY);
        this.transY = maxTransY;

        matrixValues[Matrix.MTRANS_X] = transX;
        matrixValues[Matrix.MSCALE_X] = this.scaleX;

        matrixValues[Matrix.MTRANS_Y] = transY;
        matrixValues[Matrix.MSCALE_Y] = this.scaleY;

        // Writes the clamped values back into the matrix passed in, which for the limit setters is
        // baseMatrix itself.
        matrix.setValues(matrixValues);
    }
}
