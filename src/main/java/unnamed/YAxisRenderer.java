/*
 * Draws a vertical chart axis on a Canvas: its labels, axis line, horizontal grid lines, zero line
 * and limit lines, all bounded by the view port's content rectangle. Axis values become pixel
 * positions through mTrans.transformPointsInPlace, and getTransformedPositions keeps them in one
 * reused array shared by label and grid drawing. Paths, point arrays and clipping rectangles are
 * fields reused on every draw, so each render method resets what it fills. Every clipped drawing
 * is wrapped in save and restoreToCount so the clip ends with it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

public class YAxisRenderer extends AxisRenderer
{

    public YAxis2 mYAxis;

    /** the bounding RectF used for drawing the zero-line */
    public RectF zeroClippingRect = new RectF();

    /** the bounding RectF used for clipping the grid */
    public RectF gridClippingRect = new RectF();

    /** the bounding RectF used for clipping the limit lines */
    public RectF limitClippingRect = new RectF();

    /**
     * Created only in the constructor, and only when a view port handler exists; renderZeroLine
     * needs it.
     */
    public Paint zeroLinePaint;

    /** The paint of the limit lines and their labels. */
    public Paint mLimitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * path used for drawing the axis grid lines
     */
    public Path gridPath = new Path();

    /**
     * Interleaved x, y pairs, one per axis entry; only the y slots are filled before transforming.
     */
    public float[] transformedPositions = new float[2];

    public Path zeroLinePath = new Path();

    public Path limitLinePath = new Path();

    /** buffer for storing the current limit line coordinates */
    public float[] limitPoints = new float[2];

    public YAxisRenderer(ZoomMatrixHelper viewPortHandler, YAxis2 mYAxis, PointTransformer trans) {
        super(viewPortHandler, trans, mYAxis);

        this.mYAxis = mYAxis;

        if (mViewPortHandler != null) {
            mAxisLabelPaint.setColor(Color.BLACK);

            // Default label size of 10 dp converted to pixels; renderAxisLabels later replaces it
            // with the axis text size.
            mAxisLabelPaint.setTextSize(ViewUtils.dpToPx(10f));

            zeroLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            zeroLinePaint.setColor(Color.GRAY);
            zeroLinePaint.setStrokeWidth(1f);
            zeroLinePaint.setStyle(Paint.Style.STROKE);
        }
    }

    /** draws the y-labels on the specified x-position */
    public void drawLabels(Canvas c, float fixedPosition, float[] positions, float offset) {

        // Example: with 5 entries and both flags false, i runs from 1 to 3, leaving out indices 0
        // and 4.
        final int from = mYAxis.drawBottomYLabelEntry ? 0 : 1;
        final int to = mYAxis.drawTopYLabelEntry ? mYAxis.entryCount : (mYAxis.entryCount - 1);

        // draw
        for (int i = from; i < to; i++) {

            String text = mYAxis.getFormattedLabel(i);

            // positions[i * 2 + 1] is the pixel y of entry i, and drawText treats that y as the
            // text baseline.
            c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
        }
    }

    public void renderAxisLabels(Canvas c) {

        if (!mYAxis.enabled || !mYAxis.drawLabels)
            return;

        float[] positions = getTransformedPositions();

        mAxisLabelPaint.setTypeface(mYAxis.typeface);
        mAxisLabelPaint.setTextSize(mYAxis.textSize);
        mAxisLabelPaint.setColor(mYAxis.textColor);

        float xoffset = mYAxis.xOffset;
        // drawText places text by its baseline, so adding part of the text height moves each label
        // down toward its grid position; a text height of 10 adds 4 before yOffset.
        float yoffset = ViewUtils.getTextHeight(mAxisLabelPaint, "A") / 2.5f + mYAxis.yOffset;

        final YAxis2.AxisDependency dependency = mYAxis.axisDependency;
        final YAxis2.LabelPosition labelPosition = mYAxis.position;

        float xPos;

        // Left-side labels drawn outside end xoffset to the left of the content edge, and inside
        // ones start xoffset to its right. The right side mirrors this, and any dependency other
        // than LEFT counts as right.
        if (dependency == YAxis2.AxisDependency.LEFT) {

            if (labelPosition == YAxis2.LabelPosition.OUTSIDE_CHART) {
                mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
                xPos = mViewPortHandler.contentRect.left - xoffset;
            } else {
                mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
                xPos = mViewPortHandler.contentRect.left + xoffset;
            }
        } else {
            if (labelPosition == YAxis2.LabelPosition.OUTSIDE_CHART) {
                mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
                xPos = mViewPortHandler.contentRect.right + xoffset;
            } else {
                mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
                xPos = mViewPortHandler.contentRect.right - xoffset;
            }
        }

        drawLabels(c, xPos, positions, yoffset);
    }

    public void renderAxisLine(Canvas c) {

        if (!mYAxis.enabled || !mYAxis.drawAxisLine)
            return;

        mAxisLinePaint.setColor(mYAxis.axisLineColor);
        mAxisLinePaint.setStrokeWidth(mYAxis.lineWidth);

        // The axis line runs the full content height along the left or right edge.
        if (mYAxis.axisDependency == YAxis2.AxisDependency.LEFT) {
            c.drawLine(mViewPortHandler.contentRect.left, mViewPortHandler.contentRect.top,
                    mViewPortHandler.contentRect.left, mViewPortHandler.contentRect.bottom, mAxisLinePaint);
        } else {
            c.drawLine(mViewPortHandler.contentRect.right, mViewPortHandler.contentRect.top,
                    mViewPortHandler.contentRect.right, mViewPortHandler.contentRect.bottom, mAxisLinePaint);
        }
    }

    /**
     * draws the LimitLines associated with this axis to the screen
     */
    public void renderLimitLines(Canvas c) {

        List<LimitLine> limitLines = mYAxis.limitLines;

        if (limitLines == null || limitLines.size() <= 0)
            return;

        float[] pts = this.limitPoints;
        // Only pts[1] carries a value; x is not used because the line spans the full content
        // width.
        pts[0] = 0;
        pts[1] = 0;

        Path limitLinePath = this.limitLinePath;
        limitLinePath.reset();

        for (int i = 0; i < limitLines.size(); i++) {

            LimitLine l = limitLines.get(i);

            if (!l.enabled)
                continue;

            int clipRestoreCount = c.save();

            limitClippingRect.set(mViewPortHandler.contentRect);
            // A negative inset grows the clip by the line width above and below, so a line lying
            // on the top or bottom edge is not cut in half.
            limitClippingRect.inset(0.f, -l.lineWidth);
            c.clipRect(limitClippingRect);

            mLimitLinePaint.setStyle(Paint.Style.STROKE);
            mLimitLinePaint.setColor(l.lineColor);
            mLimitLinePaint.setStrokeWidth(l.lineWidth);
            mLimitLinePaint.setPathEffect(l.dashPathEffect);

            // pts[1] must be set again on each pass because the transform overwrote it with the
            // previous line's pixel y.
            pts[1] = l.limit;

            mTrans.transformPointsInPlace(pts);

            limitLinePath.moveTo(mViewPortHandler.contentRect.left, pts[1]);
            limitLinePath.lineTo(mViewPortHandler.contentRect.right, pts[1]);

            c.drawPath(limitLinePath, mLimitLinePaint);

            // Resetting keeps the next line from redrawing this one's segment.
            limitLinePath.reset();

            String label = l.label;

            // if drawing the limit-value label is enabled
            if (label != null && !label.equals("")) {

                mLimitLinePaint.setStyle(l.paintStyle);
                mLimitLinePaint.setPathEffect(null);
                mLimitLinePaint.setColor(l.textColor);
                mLimitLinePaint.setTypeface(l.typeface);
                mLimitLinePaint.setStrokeWidth(0.5f);
                mLimitLinePaint.setTextSize(l.textSize);

                float labelLineHeight = ViewUtils.getTextHeight(mLimitLinePaint, label);
                float xOffset = ViewUtils.dpToPx(4f) + l.xOffset;
                // Example: line width 2, label height 12 and yOffset 0 give 14, so top labels sit
                // with their baseline 2 px above the line and bottom labels 14 px below it.
                float yOffset = l.lineWidth + labelLineHeight + l.yOffset;

                final LimitLine.LabelPosition labelPosition = l.labelPosition;

                if (labelPosition == LimitLine.LabelPosition.RIGHT_TOP) {

                    mLimitLinePaint.setTextAlign(Paint.Align.RIGHT);

                    c.drawText(label,
                            mViewPortHandler.contentRect.right - xOffset,
                            pts[1] - yOffset + labelLineHeight, mLimitLinePaint);

                } else if (labelPosition == LimitLine.LabelPosition.RIGHT_BOTTOM) {

                    mLimitLinePaint.setTextAlign(Paint.Align.RIGHT);

                    c.drawText(label,
                            mViewPortHandler.contentRect.right - xOffset,
                            pts[1] + yOffset, mLimitLinePaint);

                } else if (labelPosition == LimitLine.LabelPosition.LEFT_TOP) {

                    mLimitLinePaint.setTextAlign(Paint.Align.LEFT);

                    c.drawText(label,
                            mViewPortHandler.contentRect.left + xOffset,
                            pts[1] - yOffset + labelLineHeight, mLimitLinePaint);

                } else {

                    mLimitLinePaint.setTextAlign(Paint.Align.LEFT);

                    c.drawText(label,
                            mViewPortHandler.contentRect.left + xOffset,
                            pts[1] + yOffset, mLimitLinePaint);
                }
            }

            // Undoes this line's clip before the next line sets its own.
            c.restoreToCount(clipRestoreCount);

        }
    }

    /**
     * Draws the zero line.
     */
    public void renderZeroLine(Canvas c) {

        int clipRestoreCount = c.save();

        zeroClippingRect.set(mViewPortHandler.contentRect);
        zeroClippingRect.inset(0.f, -mYAxis.zeroLineWidth);
        c.clipRect(zeroClippingRect);

        // The value 0 is transformed to its pixel y; the x slot is not used.
        float[] zeroPts = new float[] {0f, 0f};
        mTrans.transformPointsInPlace(zeroPts);

        zeroLinePaint.setColor(mYAxis.zeroLineColor);
        zeroLinePaint.setStrokeWidth(mYAxis.zeroLineWidth);

        Path zeroLinePath = this.zeroLinePath;
        zeroLinePath.reset();

        zeroLinePath.moveTo(mViewPortHandler.contentRect.left, zeroPts[1]);
        zeroLinePath.lineTo(mViewPortHandler.contentRect.right, zeroPts[1]);

        c.drawPath(zeroLinePath, zeroLinePaint);

        c.restoreToCount(clipRestoreCount);
    }

    public void renderGridLines(Canvas c) {

        // Returns before anything is drawn when the axis is disabled, so the zero line is skipped
        // too.
        if (!mYAxis.enabled)
            return;

        if (mYAxis.drawGridLines) {

            int clipRestoreCount = c.save();
            c.clipRect(getGridClippingRect());

            float[] positions = getTransformedPositions();

            mGridPaint.setColor(mYAxis.gridColor);
            mGridPaint.setStrokeWidth(mYAxis.gridLineWidth);
            mGridPaint.setPathEffect(mYAxis.gridDashPathEffect);

            Path gridLinePath = this.gridPath;
            gridLinePath.reset();

            // draw the horizontal grid lines
            for (int i = 0; i < positions.length; i += 2) {

                // Each grid line is drawn and the path reset on its own, since linePath only
                // appends.
                c.drawPath(linePath(gridLinePath, i, positions), mGridPaint);

                gridLinePath.reset();
            }

            c.restoreToCount(clipRestoreCount);
        }

        // The zero line is drawn after the grid clip is restored, under its own clip.
        if (mYAxis.drawZeroLine) {

            // draw zero line
            renderZeroLine(c);
        }
    }

    /**
     * Returns the shared rectangle: the content rect grown above and below by the grid line width.
     * The next call overwrites it.
     */
    public RectF getGridClippingRect() {
        gridClippingRect.set(mViewPortHandler.contentRect);
        gridClippingRect.inset(0.f, -mYAxis.gridLineWidth);
        return gridClippingRect;
    }

    public float[] getTransformedPositions() {

        // Reallocates only when the entry count changes; otherwise the array is refilled in place,
        // so callers must not keep it across calls.
        if (transformedPositions.length != mYAxis.entryCount * 2) {
            transformedPositions = new float[mYAxis.entryCount * 2];
        }

        float[] positions = transformedPositions;

        // Example: 3 entries give length 6, and slots 1, 3 and 5 receive entries 0, 1 and 2.
        for (int i = 0; i < positions.length; i += 2) {
            // only fill y values, x values are not needed for y-labels
            positions[i + 1] = mYAxis.entries[i / 2];
        }

        mTrans.transformPointsInPlace(positions);
        return positions;
    }

    /**
     * Appends one horizontal segment across the content width at positions[i + 1] without
     * resetting p; the caller resets it.
     */
    public Path linePath(Path p, int i, float[] positions) {
        p.moveTo(mViewPortHandler.contentRect.left, positions[i + 1]);
        p.lineTo(mViewPortHandler.contentRect.right, positions[i + 1]);
        return p;
    }
}
