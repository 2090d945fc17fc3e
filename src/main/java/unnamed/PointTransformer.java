package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Class that contains all matrices and buffers for rendering
 * and calculations.
 *
 */
public class PointTransformer {

    public Matrix valueMatrix = new Matrix();

    public Matrix offsetMatrix = new Matrix();

    public float[] xBuffer = new float[1];
    public float[] yBuffer = new float[1];

    /**
     * buffer for the transformed value points
     */
    public float[] valuePoints = new float[1];

    public float[] tmpBuffer = new float[1];

    public Matrix invertedMatrix = new Matrix();

    /**
     * Shared by getPixelForValues and pixelToValueInto; each call overwrites the previous
     * contents.
     */
    public float[] touchBuffer = new float[2];

    public Matrix valueToPixelMatrix = new Matrix();

    public ZoomMatrixHelper mViewPortHandler;

    public PointTransformer(ZoomMatrixHelper viewPortHandler) {
        new Matrix();
        this.mViewPortHandler = viewPortHandler;
    }

    /**
     * transform a path with all the given matrices
     * @param path
     */
    public void transformPath(Path path) {

        // Value, then touch, then offset; matrices do not commute, so changing this order moves
        // every pixel.
        path.transform(valueMatrix);
        path.transform(mViewPortHandler.baseMatrix);
        path.transform(offsetMatrix);
    }

    /**
     * transform an array of points with all matrices
     * @param pts
     */
    public void transformPointsInPlace(float[] pts) {

        valueMatrix.mapPoints(pts);
        mViewPortHandler.baseMatrix.mapPoints(pts);
        offsetMatrix.mapPoints(pts);
    }

    /**
     * prepares the matrix that transforms values to pixels. Calculates the
     * scale factors from the charts size and offsets.
     *
     * @param deltaX the x-axis range for the current situation
     * @param deltaY the y-axis range for the current situation
     */
    public void prepareValuePixelMatrix(float xChartMin, float deltaX, float deltaY, float yChartMin) {

        // A zero range divides to infinity and is turned into a scale of 0, which puts every point
        // on the same line.
        float scaleX = (mViewPortHandler.getContentWidth() / deltaX);
        float scaleY = (mViewPortHandler.contentRect.height() / deltaY);

        if (Float.isInfinite(scaleX)) {
            scaleX = 0;
        }
        if (Float.isInfinite(scaleY)) {
            scaleY = 0;
        }

        valueMatrix.reset();
        valueMatrix.postTranslate(-xChartMin, -yChartMin);
        // Example: xChartMin 10, deltaX 50, content width 500 give scaleX 10, so x value 35 maps
        // to (35 - 10) * 10 = 250 px. The negative y scale makes larger values move up, because
        // screen y grows downward.
        valueMatrix.postScale(scaleX, -scaleY);
    }

    /**
     * prepares the matrix that offsets the content.
     *
     * @param inverted
     */
    public void prepareOffsetMatrix(boolean inverted) {

        offsetMatrix.reset();

        // Not inverted: the value origin goes to the content's left and bottom edge. Inverted: y'
        // = top - y, so together with the negated y scale the minimum lies at the content top and
        // values grow downward.
        if (!inverted) {
            offsetMatrix.postTranslate(mViewPortHandler.contentRect.left,
                    mViewPortHandler.contentHeight - mViewPortHandler.getMaxTranslateY());
        } else {
            offsetMatrix.setTranslate(mViewPortHandler.contentRect.left, -mViewPortHandler.contentRect.top);
            offsetMatrix.postScale(1.0f, -1.0f);
        }

    }

    /**
     * Transforms the entries in the given index range into pixel points;
     * y values are scaled by phaseY, missing entries give (0, 0).
     */
    public float[] generateTransformedValues(ChartDataSet dataSet, float phaseX, float phaseY, int from, int to) {

        // Example: from 0, to 10, phaseX 0.5 give (5 + 1) points, so 12 floats; with phaseX 1 the
        // range from..to is covered inclusively.
        final int count = ((int) ((to - from) * phaseX) + 1) * 2;

        // The buffer is reused, so the returned array is overwritten by the next call.
        if (valuePoints.length != count) {
            valuePoints = new float[count];
        }
        float[] points = valuePoints;

        for (int j = 0; j < count; j += 2) {

            Entry e = dataSet.getEntryForIndex(j / 2 + from);

            if (e != null) {
                points[j] = e.getX();
                points[j + 1] = e.getY() * phaseY;
            } else {
                points[j] = 0f;
                points[j + 1] = 0f;
            }
        }

        // Maps the x, y pairs in place with the combined matrix.
        getValueToPixelMatrix().mapPoints(points);

        return points;
    }

    /**
     * Scales the rect horizontally by phaseX and transforms it with all matrices.
     */
    public void rectValueToPixelHorizontal(RectF rect, float phaseX) {

        // Only the horizontal edges are scaled, and the rect is changed in place.
        rect.left *= phaseX;
        rect.right *= phaseX;

        valueMatrix.mapRect(rect);
        mViewPortHandler.baseMatrix.mapRect(rect);
        offsetMatrix.mapRect(rect);
    }

    /**
     * Scales the rect vertically by phaseY and transforms it with all matrices.
     */
    public void rectValueToPixel(RectF rect, float phaseY) {

        rect.top *= phaseY;
        rect.bottom *= phaseY;

        valueMatrix.mapRect(rect);
        mViewPortHandler.baseMatrix.mapRect(rect);
        offsetMatrix.mapRect(rect);
    }

    /**
     * Converts a value position to pixel coordinates.
     *
     * @param x       x value
     * @param y       y value
     */
    public PointD getPixelForValues(float x, float y) {

        float[] pts = touchBuffer;
        pts[0] = x;
        pts[1] = y;

        transformPointsInPlace(pts);

        return PointD.getInstance(touchBuffer[0], touchBuffer[1]);
    }

    /**
     * Returns the combined value, touch and offset matrix.
     */
    public Matrix getValueToPixelMatrix() {

        // Rebuilt on every call, so it reflects the current touch matrix; the result equals
        // applying value, touch and offset in turn.
        valueToPixelMatrix.set(valueMatrix);
        valueToPixelMatrix.postConcat(mViewPortHandler.baseMatrix);
        valueToPixelMatrix.postConcat(offsetMatrix);
        return valueToPixelMatrix;
    }

    /**
     * Returns the x and y values in the chart at the given touch point
     * (encapsulated in a PointD). This method transforms pixel coordinates to
     * coordinates / values in the chart. This is the opposite method to
     * getPixelForValues(...).
     *
     * @param x
     * @param y
     * @return
     */
    public PointD getValuesByTouchPoint(float x, float y) {
        // Returns a new point; pixelToValueInto fills one the caller already has.
        PointD result = PointD.getInstance(0.0, 0.0);
        pixelToValueInto(x, y, result);
        return result;
    }

    /**
     * Inverts the given points (contained in an array) with the matrices
     * currently active in the chart.
     *
     * @param pts the points to invert
     */
    public void invertPoints(float[] pts) {

        // Undoes the three matrices in reverse: offset first, then touch, then value.
        Matrix matrix = invertedMatrix;
        matrix.reset();
        offsetMatrix.invert(matrix);
        matrix.mapPoints(pts);
        mViewPortHandler.baseMatrix.invert(matrix);
        matrix.mapPoints(pts);
        valueMatrix.invert(matrix);
        matrix.mapPoints(pts);
    }

    /**
     * Returns the x and y values in the chart at the given touch point
     * (encapsulated in a PointD). This method transforms pixel coordinates to
     * coordinates / values in the chart. This is the opposite method to
     * getPixelForValues(...).
     */
    public void pixelToValueInto(float x, float y, PointD outputPoint) {

        float[] pts = touchBuffer;
        pts[0] = x;
        pts[1] = y;

        invertPoints(pts);

        // Read from the shared buffer, which the next call overwrites.
        outputPoint.x = touchBuffer[0];
        outputPoint.y = touchBuffer[1];
    }
}
