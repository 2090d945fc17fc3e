package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

/**
 * Draws the labels, axis line, grid lines, zero line and limit lines of one y axis.
 */
public class YAxisRenderer extends AxisRenderer
{

    public YAxis yAxis;

    /** the bounding RectF used for drawing the zero-line */
    public RectF zeroClippingRect = new RectF();

    /** the bounding RectF used for clipping the grid */
    public RectF gridClippingRect = new RectF();

    /** the bounding RectF used for clipping the limit lines */
    public RectF limitClippingRect = new RectF();

    public Paint zeroLinePaint;

    /**
     * path used for drawing the axis grid lines
     */
    public Path gridPath = new Path();

    public float[] transformedPositions = new float[2];

    public Path zeroLinePath = new Path();

    public Path limitLinePath = new Path();

    /** buffer for storing the current limit line coordinates */
    public float[] limitPoints = new float[2];

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, PointTransformer trans) {
        super(viewPortHandler, trans, yAxis);

        this.yAxis = yAxis;

        // These paints are set only when a view port handler is given, and renderZeroLine needs
        // zeroLinePaint.
        if (mViewPortHandler != null) {
            labelPaint.setColor(Color.BLACK);

            labelPaint.setTextSize(ViewUtils.dpToPx(10f));

            zeroLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            zeroLinePaint.setColor(Color.GRAY);
            zeroLinePaint.setStrokeWidth(1f);
            zeroLinePaint.setStyle(Paint.Style.STROKE);
        }
    }

    /** draws the y-labels on the specified x-position */
    public void drawLabels(Canvas c, float fixedPosition, float[] positions, float offset) {

        final int from = yAxis.drawBottomYLabelEntry ? 0 : 1;
        // For example, with entryCount 5 and both flags false, only labels 1 to 3 are drawn.
        final int to = yAxis.drawTopYLabelEntry ? yAxis.entryCount : (yAxis.entryCount - 1);

        // draw
        for (int i = from; i < to; i++) {

            String text = yAxis.getFormattedLabel(i);

            // Positions holds x,y pairs, so i * 2 + 1 is the y pixel of entry i.
            c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, labelPaint);
        }
    }

    public void renderAxisLabels(Canvas c) {

        if (!yAxis.enabled || !yAxis.drawLabels)
            return;

        float[] positions = getTransformedPositions();

        labelPaint.setTypeface(yAxis.typeface);
        labelPaint.setTextSize(yAxis.textSize);
        labelPaint.setColor(yAxis.textColor);

        float xoffset = yAxis.xOffset;
        // Moves the baseline down by a fraction of the text height. A 10 px height gives 4 px plus
        // yOffset.
        float yoffset = ViewUtils.getTextHeight(labelPaint, "A") / 2.5f + yAxis.yOffset;

        final YAxis.AxisDependency dependency = yAxis.axisDependency;
        final YAxis.LabelPosition labelPosition = yAxis.labelPosition;

        float xPos;

        // Left-axis labels outside the chart are right-aligned to the left of the content, and
        // labels inside are left-aligned. The right axis mirrors this.
        if (dependency == YAxis.AxisDependency.LEFT) {

            if (labelPosition == YAxis.LabelPosition.OUTSIDE_CHART) {
                labelPaint.setTextAlign(Paint.Align.RIGHT);
                xPos = mViewPortHandler.contentRect.left - xoffset;
            } else {
                labelPaint.setTextAlign(Paint.Align.LEFT);
                xPos = mViewPortHandler.contentRect.left + xoffset;
            }
        } else {
            if (labelPosition == YAxis.LabelPosition.OUTSIDE_CHART) {
                labelPaint.setTextAlign(Paint.Align.LEFT);
                xPos = mViewPortHandler.contentRect.right + xoffset;
            } else {
                labelPaint.setTextAlign(Paint.Align.RIGHT);
                xPos = mViewPortHandler.contentRect.right - xoffset;
            }
        }

        drawLabels(c, xPos, positions, yoffset);
    }

    public void renderAxisLine(Canvas c) {

        if (!yAxis.enabled || !yAxis.drawAxisLine)
            return;

        axisLinePaint.setColor(yAxis.axisLineColor);
        axisLinePaint.setStrokeWidth(yAxis.axisLineWidth);

        if (yAxis.axisDependency == YAxis.AxisDependency.LEFT) {
            c.drawLine(mViewPortHandler.contentRect.left, mViewPortHandler.contentRect.top,
                    mViewPortHandler.contentRect.left, mViewPortHandler.contentRect.bottom, axisLinePaint);
        } else {
            c.drawLine(mViewPortHandler.contentRect.right, mViewPortHandler.contentRect.top,
                    mViewPortHandler.contentRect.right, mViewPortHandler.contentRect.bottom, axisLinePaint);
        }
    }

    /**
     * draws the LimitLines associated with this axis to the screen
     */
    public void renderLimitLines(Canvas c) {

        List<LimitLine> limitLines = yAxis.limitLines;

        if (limitLines == null || limitLines.size() <= 0)
            return;

        float[] pts = this.limitPoints;
        // Only pts[1] is read after the transform, and x stays 0.
        pts[0] = 0;
        pts[1] = 0;

        Path limitLinePath = this.limitLinePath;
        limitLinePath.reset();

        for (int i = 0; i < limitLines.size(); i++) {

            LimitLine l = limitLines.get(i);

            if (!l.enabled)
                continue;

            // Each line saves and restores the canvas, so its clip rectangle does not affect later
            // drawing.
            int clipRestoreCount = c.save();

            limitClippingRect.set(mViewPortHandler.contentRect);
            // The negative inset grows the clip vertically by the line width, so a line on the
            // content edge keeps its full stroke.
            limitClippingRect.inset(0.f, -l.lineWidth);
            c.clipRect(limitClippingRect);

            // These are set again on every pass because the label branch below changes the style,
            // width and path effect of this shared paint.
            limitLinePaint.setStyle(Paint.Style.STROKE);
            limitLinePaint.setColor(l.lineColor);
            limitLinePaint.setStrokeWidth(l.lineWidth);
            limitLinePaint.setPathEffect(l.dashPathEffect);

            // The transform writes pts in place, so the value must be set again before each
            // conversion.
            pts[1] = l.limit;

            transformer.pointsValueToPixel(pts);

            limitLinePath.moveTo(mViewPortHandler.contentRect.left, pts[1]);
            limitLinePath.lineTo(mViewPortHandler.contentRect.right, pts[1]);

            c.drawPath(limitLinePath, limitLinePaint);

            // Resetting the path keeps the next limit line from redrawing the earlier segments.
            limitLinePath.reset();

            String label = l.label;

            // if drawing the limit-value label is enabled
            if (label != null && !label.equals("")) {

                limitLinePaint.setStyle(l.paintStyle);
                limitLinePaint.setPathEffect(null);
                limitLinePaint.setColor(l.textColor);
                limitLinePaint.setTypeface(l.typeface);
                limitLinePaint.setStrokeWidth(0.5f);
                limitLinePaint.setTextSize(l.textSize);

                float labelLineHeight = ViewUtils.getTextHeight(limitLinePaint, label);
                float xOffset = ViewUtils.dpToPx(4f) + l.xOffset;
                // Top labels subtract yOffset and then add the text height, while bottom labels
                // add the full yOffset. With lineWidth 2, a text height of 10 and l.yOffset 0, the
                // baselines sit at 2 px above and 12 px below the line.
                float yOffset = l.lineWidth + labelLineHeight + l.yOffset;

                final LimitLine.LabelPosition labelPosition = l.labelPosition;

                if (labelPosition == LimitLine.LabelPosition.RIGHT_TOP) {

                    limitLinePaint.setTextAlign(Paint.Align.RIGHT);

                    c.drawText(label,
                            mViewPortHandler.contentRect.right - xOffset,
                            pts[1] - yOffset + labelLineHeight, limitLinePaint);

                } else if (labelPosition == LimitLine.LabelPosition.RIGHT_BOTTOM) {

                    limitLinePaint.setTextAlign(Paint.Align.RIGHT);

                    c.drawText(label,
                            mViewPortHandler.contentRect.right - xOffset,
                            pts[1] + yOffset, limitLinePaint);

                } else if (labelPosition == LimitLine.LabelPosition.LEFT_TOP) {

                    limitLinePaint.setTextAlign(Paint.Align.LEFT);

                    c.drawText(label,
                            mViewPortHandler.contentRect.left + xOffset,
                            pts[1] - yOffset + labelLineHeight, limitLinePaint);

                } else {

                    // LEFT_BOTTOM and any other position end up here.
                    limitLinePaint.setTextAlign(Paint.Align.LEFT);

                    c.drawText(label,
                            mViewPortHandler.contentRect.left + xOffset,
                            pts[1] + yOffset, limitLinePaint);
                }
            }

            c.restoreToCount(clipRestoreCount);

        }
    }

    /**
     * Draws the zero line.
     */
    public void renderZeroLine(Canvas c) {

        int clipRestoreCount = c.save();

        zeroClippingRect.set(mViewPortHandler.contentRect);
        // The clip is widened by the zero line width, for the same reason as the limit lines.
        zeroClippingRect.inset(0.f, -yAxis.zeroLineWidth);
        c.clipRect(zeroClippingRect);

        PointD pos = transformer.pixelToValue(0f, 0f);

        zeroLinePaint.setColor(yAxis.zeroLineColor);
        zeroLinePaint.setStrokeWidth(yAxis.zeroLineWidth);

        Path zeroLinePath = this.zeroLinePath;
        zeroLinePath.reset();

        zeroLinePath.moveTo(mViewPortHandler.contentRect.left, (float) pos.y);
        zeroLinePath.lineTo(mViewPortHandler.contentRect.right, (float) pos.y);

        c.drawPath(zeroLinePath, zeroLinePaint);

        c.restoreToCount(clipRestoreCount);
    }

    public void renderGridLines(Canvas c) {

        if (!yAxis.enabled)
            return;

        if (yAxis.drawGridLines) {

            int clipRestoreCount = c.save();
            // The clip is restored below, so grid clipping does not reach the zero line.
            c.clipRect(getGridClippingRect());

            float[] positions = getTransformedPositions();

            gridPaint.setColor(yAxis.gridColor);
            gridPaint.setStrokeWidth(yAxis.gridLineWidth);
            gridPaint.setPathEffect(yAxis.gridDashPathEffect);

            Path gridLinePath = this.gridPath;
            gridLinePath.reset();

            // draw the horizontal grid lines
            for (int i = 0; i < positions.length; i += 2) {

                // Each pair i, i+1 gives one horizontal line across the content width.
                c.drawPath(linePath(gridLinePath, i, positions), gridPaint);

                // The path is emptied after each line, because linePath only appends to it.
                gridLinePath.reset();
            }

            c.restoreToCount(clipRestoreCount);
        }

        if (yAxis.drawZeroLine) {

            // draw zero line
            renderZeroLine(c);
        }
    }

    public RectF getGridClippingRect() {
        gridClippingRect.set(mViewPortHandler.contentRect);
        // The negative inset enlarges the rectangle vertically by the grid line width.
        gridClippingRect.inset(0.f, -axis.gridLineWidth);
        return gridClippingRect;
    }

    public float[] getTransformedPositions() {

        // The array is reused unless entryCount changes, so each call overwrites the array
        // returned by the one before.
        if (transformedPositions.length != yAxis.entryCount * 2) {
            transformedPositions = new float[yAxis.entryCount * 2];
        }

        float[] positions = transformedPositions;

        for (int i = 0; i < positions.length; i += 2) {
            // only fill y values, x values are not needed for y-labels
            positions[i + 1] = yAxis.entries[i / 2];
        }

        // Converts the array in place from value to pixel coordinates.
        transformer.pointsValueToPixel(positions);
        return positions;
    }

    /**
     * Appends a horizontal segment at the y pixel of pair i. The caller resets the path.
     */
    public Path linePath(Path p, int i, float[] positions) {
        p.moveTo(mViewPortHandler.contentRect.left, positions[i + 1]);
        p.lineTo(mViewPortHandler.contentRect.right, positions[i + 1]);
        return p;
    }
}
