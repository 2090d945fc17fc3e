/*
 * Draws candle-style entries for every visible candle data set onto an Android Canvas, and also
 * their value labels, icons and highlight markers. Before each per-entry loop, drawDataSet and
 * drawValues fill the shared visibleRange field, and the loops only read entries inside it. Value
 * coordinates go into reusable float-array fields, and the data set's transformer turns them into
 * pixels in place. One shared renderPaint has its color and style reset for each entry. The
 * animator's phaseY scales every y value, and in drawValues phaseX also limits how many entries
 * get labels.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.util.List;

public class CandleStickRenderer extends DataRenderer {
    /**
     * Supplies the candle data and the per-axis transformer used by every draw pass.
     */
    public CandleDataProvider chart;

    /**
     * Scratch buffer for two vertical line segments, stored as four (x, y) pairs. It is rewritten
     * for each entry and converted to pixels in place before drawLines reads it.
     */
    public float[] linePoints = new float[8];
    /**
     * Two corners of the body, (left, y1, right, y2), converted to pixels in place.
     */
    public float[] bodyPoints = new float[4];
    /**
     * This array and the two below are used only when shadows are disabled: one vertical line and
     * two side ticks, each stored as a pair of points.
     */
    public float[] upperShadowPoints = new float[4];
    public float[] openShadowPoints = new float[4];
    public float[] closeShadowPoints = new float[4];

    public CandleStickRenderer(CandleDataProvider chart, ChartAnimator animator, ZoomMatrixHelper viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
    }

    /**
     * Draws only data sets whose visible flag is set; hidden sets skip the visible-range
     * computation too.
     */
    @Override
    public void drawData(Canvas c) {

        for (CandleDataSetBase dataSet : chart.getCandleData().dataSets) {

            if (((CandleDataSet) dataSet).visible)
            {
                drawDataSet(c, dataSet);
            }
        }
    }

    private void drawDataSet(Canvas c, CandleDataSetBase dataSet) {

        PointTransformer trans = chart.getTransformer(((CandleDataSet) dataSet).axisDependency);

        float phaseY = mAnimator.phaseY;
        float barSpace = dataSet.getBarSpace();
        boolean showCandleBar = dataSet.isShadowEnabled();

        // visibleRange is instance state, so it must be recomputed for this data set before the
        // loop reads min and range.
        visibleRange.computeVisibleRange(chart, dataSet);

        // The stroke width is set once per data set and applies to every whisker and line drawn
        // below.
        renderPaint.setStrokeWidth(dataSet.getShadowWidth());

        // The upper bound is inclusive: with min 4 and range 3, entries 4 to 7 are visited.
        for (int j = visibleRange.min; j <= visibleRange.min + visibleRange.range; j++) {

            ValuePoint e = (ValuePoint) ((ChartDataSet) dataSet).getEntryForIndex(j);

            if (e == null)
                continue;

            float lineX = e.getX();
            float raisedPosX = e.sizeX;
            float raisedNegX = e.sizeValue;
            float openX = e.offsetX;
            float closeX = e.getScaleY();

            // With shadows enabled, two whisker lines and a body are drawn; otherwise three plain
            // line segments are drawn.
            if (showCandleBar) {
                // draw the whiskers
                linePoints[0] = lineX;
                linePoints[2] = lineX;
                linePoints[4] = lineX;
                linePoints[6] = lineX;

                if (raisedPosX > raisedNegX) {
                    linePoints[1] = openX * phaseY;
                    linePoints[3] = raisedPosX * phaseY;
                    linePoints[5] = closeX * phaseY;
                    linePoints[7] = raisedNegX * phaseY;
                } else if (raisedPosX < raisedNegX) {
                    linePoints[1] = openX * phaseY;
                    linePoints[3] = raisedNegX * phaseY;
                    linePoints[5] = closeX * phaseY;
                    linePoints[7] = raisedPosX * phaseY;
                } else {
                    linePoints[1] = openX * phaseY;
                    linePoints[3] = raisedPosX * phaseY;
                    linePoints[5] = closeX * phaseY;
                    // When the two values are equal, both whiskers end at that same value.
                    linePoints[7] = linePoints[3];
                }

                // Converts all four points to pixels in place, so linePoints holds screen
                // coordinates from here on.
                trans.pointsValueToPixel(linePoints);

                // 1122867 marks an unset color; the entry's data set color is used instead
                if (dataSet.hasDistinctBodyColors()) {
                    if (raisedPosX > raisedNegX) {
                        renderPaint.setColor(dataSet.getIncreasingColor() == 1122867 ?
                                ((CandleDataSet) dataSet).getColor(j) : dataSet.getIncreasingColor());
                    } else if (raisedPosX < raisedNegX) {
                        renderPaint.setColor(dataSet.getDecreasingColor() == 1122867 ?
                                ((CandleDataSet) dataSet).getColor(j) : dataSet.getDecreasingColor());
                    } else {
                        renderPaint.setColor(dataSet.getNeutralColor() == 1122867 ?
                                ((CandleDataSet) dataSet).getColor(j) : dataSet.getNeutralColor());
                    }
                } else {
                    // Without distinct body colors, whiskers use the shadow color, with the same
                    // per-entry fallback.
                    renderPaint.setColor(dataSet.getShadowColor() == 1122867 ?
                            ((CandleDataSet) dataSet).getColor(j) : dataSet.getShadowColor());
                }

                // The whiskers must be stroked; this style also stays in effect for the neutral
                // body line.
                renderPaint.setStyle(Paint.Style.STROKE);
                c.drawLines(linePoints, renderPaint);

                // calculate the body
                bodyPoints[0] = lineX - 0.5f + barSpace;
                // The body is one unit wide minus barSpace on each side: lineX 3 with barSpace 0.1
                // gives x from 2.6 to 3.4, and y from raisedNegX to raisedPosX.
                bodyPoints[1] = raisedNegX * phaseY;
                bodyPoints[2] = (lineX + 0.5f - barSpace);
                bodyPoints[3] = raisedPosX * phaseY;

                trans.pointsValueToPixel(bodyPoints);

                // draw body differently for increasing and decreasing entry
                if (raisedPosX > raisedNegX) { // increasing

                    if (dataSet.getIncreasingColor() == 1122867) {
                        renderPaint.setColor(((CandleDataSet) dataSet).getColor(j));
                    } else {
                        renderPaint.setColor(dataSet.getIncreasingColor());
                    }

                    renderPaint.setStyle(dataSet.getIncreasingPaintStyle());
                    // The increasing branch passes the transformed y values as top/bottom in the
                    // opposite order from the decreasing branch.
                    c.drawRect(bodyPoints[0], bodyPoints[3], bodyPoints[2], bodyPoints[1], renderPaint);

                } else if (raisedPosX < raisedNegX) {

                    if (dataSet.getDecreasingColor() == 1122867) {
                        renderPaint.setColor(((CandleDataSet) dataSet).getColor(j));
                    } else {
                        renderPaint.setColor(dataSet.getDecreasingColor());
                    }
                    renderPaint.setStyle(dataSet.getDecreasingPaintStyle());
                    c.drawRect(bodyPoints[0], bodyPoints[1], bodyPoints[2], bodyPoints[3], renderPaint);

                } else { // equal values

                    if (dataSet.getNeutralColor() == 1122867) {
                        renderPaint.setColor(((CandleDataSet) dataSet).getColor(j));
                    } else {
                        renderPaint.setColor(dataSet.getNeutralColor());
                    }
                    // Equal values give a zero-height body, so a single horizontal line across the
                    // body width is drawn instead.
                    c.drawLine(bodyPoints[0], bodyPoints[1], bodyPoints[2], bodyPoints[3], renderPaint);
                }
            } else {

                // A vertical line from openX to closeX, a left tick at raisedPosX and a right tick
                // at raisedNegX, each tick running from the body edge to lineX.
                upperShadowPoints[0] = lineX;
                upperShadowPoints[1] = openX * phaseY;
                upperShadowPoints[2] = lineX;
                upperShadowPoints[3] = closeX * phaseY;

                openShadowPoints[0] = lineX - 0.5f + barSpace;
                openShadowPoints[1] = raisedPosX * phaseY;
                openShadowPoints[2] = lineX;
                openShadowPoints[3] = raisedPosX * phaseY;

                closeShadowPoints[0] = lineX + 0.5f - barSpace;
                closeShadowPoints[1] = raisedNegX * phaseY;
                closeShadowPoints[2] = lineX;
                closeShadowPoints[3] = raisedNegX * phaseY;

                trans.pointsValueToPixel(upperShadowPoints);
                trans.pointsValueToPixel(openShadowPoints);
                trans.pointsValueToPixel(closeShadowPoints);

                int barColor;

                if (raisedPosX > raisedNegX) {
                    barColor = dataSet.getIncreasingColor() == 1122867 ?
                            ((CandleDataSet) dataSet).getColor(j) : dataSet.getIncreasingColor();
                } else if (raisedPosX < raisedNegX) {
                    barColor = dataSet.getDecreasingColor() == 1122867 ?
                            ((CandleDataSet) dataSet).getColor(j) : dataSet.getDecreasingColor();
                } else {
                    barColor = dataSet.getNeutralColor() == 1122867 ?
                            ((CandleDataSet) dataSet).getColor(j) : dataSet.getNeutralColor();
                }

                // One color, chosen by comparing raisedPosX with raisedNegX, is used for all three
                // segments.
                renderPaint.setColor(barColor);

                c.drawLine(upperShadowPoints[0], upperShadowPoints[1], upperShadowPoints[2],
                        upperShadowPoints[3], renderPaint);

                c.drawLine(openShadowPoints[0], openShadowPoints[1], openShadowPoints[2],
                        openShadowPoints[3], renderPaint);


                c.drawLine(closeShadowPoints[0], closeShadowPoints[1], closeShadowPoints[2],
                        closeShadowPoints[3], renderPaint);

            }
        }
    }

    /**
     * Draws a label and an optional icon at each visible entry. Nothing is drawn unless isReady
     * accepts the chart.
     */
    @Override
    public void drawValues(Canvas c) {

        if (isReady(chart)) {
            List<CandleDataSetBase> dataSets = chart.getCandleData().dataSets;

            for (int i = 0; i < dataSets.size(); i++) {
                CandleDataSetBase dataSet = dataSets.get(i);
                if (!isDataSetVisible(dataSet))
                    continue;

                // Prepares the data set before drawing its values.
                prepareDataSet(dataSet);

                PointTransformer trans = chart.getTransformer(((CandleDataSet) dataSet).axisDependency);

                visibleRange.computeVisibleRange(chart, dataSet);


                float phaseX = mAnimator.phaseX;
                float phaseY = mAnimator.phaseY;

                int min = visibleRange.min;

                // phaseX shortens the labelled span during animation: with min 10, max 30 and
                // phaseX 0.5, (20 × 0.5) + 1 gives 11 entries, so 22 floats.
                int entryCount = (int) (((float) (visibleRange.max - min) * phaseX) + 1.f);
                int valuePointsCount = entryCount * 2;

                // the transformer's buffer is reused and only reallocated when its size changes
                if (trans.valuePointBuffer.length != valuePointsCount) {
                    trans.valuePointBuffer = new float[valuePointsCount];
                }
                float[] positions = trans.valuePointBuffer;
                for (int k = 0; k < valuePointsCount; k += 2) {
                    ValuePoint point = (ValuePoint) ((ChartDataSet) dataSet).getEntryForIndex(k / 2 + min);
                    if (point != null) {
                        positions[k] = point.getX();
                        // The label is anchored at the entry's offsetX, scaled by phaseY.
                        positions[k + 1] = point.offsetX * phaseY;
                    } else {
                        // A missing entry leaves a (0, 0) placeholder so that the pairs stay
                        // aligned with entry indices.
                        positions[k] = 0.0f;
                        positions[k + 1] = 0.0f;
                    }
                }
                // Only the transformer's value matrix is applied to these positions.
                trans.getValueMatrix().mapPoints(positions);

                // Labels sit 5 dp above the anchor point.
                float yOffset = ViewUtils.dpToPx(5f);

                // The offset is converted from dp to pixels in place and returned to the pool at
                // the end of this data set's pass.
                PointF2 iconsOffset = PointF2.getInstance(((CandleDataSet) dataSet).iconsOffset);
                iconsOffset.x = ViewUtils.dpToPx(iconsOffset.x);
                iconsOffset.y = ViewUtils.dpToPx(iconsOffset.y);

                for (int j = 0; j < positions.length; j += 2) {

                    float x = positions[j];
                    float y = positions[j + 1];

                    // The first point that fails isRightReached ends this data set's pass; points
                    // failing the left or vertical checks are skipped individually.
                    if (!mViewPortHandler.isRightReached(x))
                        break;
                    if (!mViewPortHandler.isLeftReached(x) || !mViewPortHandler.isVerticalEdge(y))
                        continue;

                    // pointIndex counts from the start of the visible window, and adding
                    // visibleRange.min gives the index in the data set.
                    int pointIndex = j / 2;
                    int pointIndexInDataSet = pointIndex + visibleRange.min;
                    ValuePoint entry = (ValuePoint) ((ChartDataSet) dataSet).getEntryForIndex(pointIndexInDataSet);

                    if (((CandleDataSet) dataSet).drawValuesEnabled) {
                        // The text color is looked up by the window-relative pointIndex, not by
                        // the data-set index.
                        drawValue(c, ((CandleDataSet) dataSet).getValueFormatter(), entry.offsetX,
                                entry, i, x, y - yOffset, ((CandleDataSet) dataSet).getValueTextColor(pointIndex));
                    }

                    if (entry.icon != null && ((CandleDataSet) dataSet).drawIconsEnabled) {
                        Drawable icon = entry.icon;
                        // The icon is centered on the anchor plus the pixel offset, with
                        // coordinates truncated to int.
                        ViewUtils.drawCenteredDrawable(c, icon, (int) (x + iconsOffset.x), (int) (y + iconsOffset.y), icon.getIntrinsicWidth(),
                                icon.getIntrinsicHeight());
                    }
                }

                PointF2.pool.recycle(iconsOffset);
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void init() {
    }

    /**
     * For each highlight, finds its entry, computes a marker position and draws the overlay there.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {

        ChartData2 candleData = chart.getCandleData();


        for (Highlight highlight : indices) {

            CandleDataSetBase set = (CandleDataSetBase) candleData.getDataSetByIndex(highlight.dataSetIndex);

            // Highlights pointing to a missing data set, or to one with highlighting disabled, are
            // ignored.
            if (set == null || !((CandleDataSet) set).highlightEnabled)
                continue;

            float x = highlight.x;
            float y = highlight.y;

            ValuePoint e = (ValuePoint) ((ChartDataSet) set).getEntryForValue(x, y);


            // Entries outside the current animation range get no marker.
            if (!isWithinAnimationRange(e, set))
                continue;

            float valuePos = e.offsetY;
            float entryPos = e.offsetX;
            float xpoint = e.x;

            // The marker's y is the midpoint of offsetY and offsetX, both scaled by phaseY: 10 and
            // 20 with phaseY 1 give 15.
            y = mAnimator.phaseY * valuePos + mAnimator.phaseY * entryPos;
            y = y / 2.f;


            PointTransformer trans = chart.getTransformer(((CandleDataSet) set).axisDependency);


            PointD pixels = trans.getPixelForValues(xpoint, y);

            // The pixel position is written back into the highlight object so it can be read after
            // drawing.
            highlight.drawX = (float) pixels.x;
            highlight.drawY = (float) pixels.y;

            drawHighlightOverlay(c, (float) pixels.x, (float) pixels.y, set);
        }
    }
}
