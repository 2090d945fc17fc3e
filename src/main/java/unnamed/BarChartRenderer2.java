/*
 * Draws bar chart data on an Android Canvas: a shadow and filled bar (with optional border) for
 * each entry, value text and icons above or below each bar, and highlight rectangles for selected
 * entries. initBuffers must run before drawDataSet or drawValues, because both read barBuffers by
 * dataset index, and each BarBuffer holds four floats (left, top, right, bottom) per bar.
 * drawDataSet feeds its buffer and maps it to pixels in place, and drawValues then places labels
 * against those pixel coordinates. Along x, bars left of the view port are skipped and each loop
 * stops at the first bar past the right edge.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

public class BarChartRenderer2 extends BaseLineRenderer {

    public BarChart chart;
    public Paint shadowPaint;
    public Paint strokePaint;
    /**
     * One buffer per dataset, built by initBuffers in the chart's dataset order; it stays null
     * until initBuffers runs.
     */
    public BarBuffer barBuffers[];
    /**
     * Reused by prepareBarRect and drawHighlighted so no rectangle is allocated per highlight;
     * each call overwrites its contents.
     */
    public RectF barRect = new RectF();
    /**
     * Scratch rectangle for the shadow pass, overwritten for every entry.
     */
    public RectF tempRect = new RectF();


    /**
     * highlightPaint is an inherited field set here to a black fill at alpha 120 of 255;
     * shadowPaint and strokePaint get their colour and width per dataset in drawDataSet.
     */
    public BarChartRenderer2(BarChart chart, ChartAnimator animator, ZoomMatrixHelper viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(Color.rgb(0, 0, 0));
        highlightPaint.setAlpha(120);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
    }



    /**
     * Walks every dataset and skips hidden ones; the loop index is passed on so drawDataSet uses
     * the buffer built for that dataset.
     */
    @Override
    public void drawData(Canvas c) {

        ChartData2 barData = chart.getBarData();

        for (int i = 0; i < barData.getDataSetCount(); i++) {

            ChartData set = (ChartData) barData.getDataSetByIndex(i);

            if (((CandleDataSet) set).visible) {
                drawDataSet(c, set, i);
            }
        }
    }


    public void drawDataSet(Canvas c, ChartData dataSet, int index) {

        PointTransformer trans = chart.getTransformer(((CandleDataSet) dataSet).axisDependency);

        // The dataset's barSpace, converted from dp to pixels, serves as the border stroke width,
        // and a border is drawn only when it is above zero.
        strokePaint.setColor(((StackedBarDataSet) dataSet).barBorderColor);
        strokePaint.setStrokeWidth(ViewUtils.dpToPx(((StackedBarDataSet) dataSet).barSpace));

        final boolean drawBorder = ((StackedBarDataSet) dataSet).barSpace > 0f;
        float phaseX = mAnimator.phaseX;
        float phaseY = mAnimator.phaseY;

        // draw the bar shadow before the values
        if (chart.isDrawBarShadowEnabled()) {
            // Shadows use the dataset's highlightColor and span the full bar width centred on each
            // entry's x.
            shadowPaint.setColor(((StackedBarDataSet) dataSet).highlightColor);
            float barWidth = chart.getBarData().barWidth;
            float barWidthHalf = barWidth / 2.0f;
            float x;

            // Only the animated share of entries gets a shadow: count = min(ceil(entryCount *
            // phaseX), entryCount), so 10 entries at phaseX 0.35 give ceil(3.5) = 4 shadows, and
            // the min caps the count when phaseX exceeds 1.
            for (int i = 0, count = Math.min((int) Math.ceil((float) (((ChartDataSet) dataSet).getEntryCount()) * phaseX), ((ChartDataSet) dataSet).getEntryCount()); i < count; i++) {
                ChartEntry e = (ChartEntry) ((ChartDataSet) dataSet).getEntryForIndex(i);

                x = e.x;

                tempRect.left = x - barWidthHalf;
                tempRect.right = x + barWidthHalf;

                // Value, view-port base and offset matrices are applied in this order to turn
                // value units into pixels, matching the order used for the bars.
                trans.valueMatrix.mapRect(tempRect);
                trans.mViewPortHandler.baseMatrix.mapRect(tempRect);
                trans.offsetMatrix.mapRect(tempRect);

                // A shadow is skipped when its right edge is still left of the view, and the loop
                // ends at the first shadow whose left edge is past the right side.
                if (!mViewPortHandler.isLeftReached(tempRect.right)) {
                    continue;
                }

                if (!mViewPortHandler.isRightReached(tempRect.left)) {
                    break;
                }

                // The vertical extent is taken from the content rectangle, so the shadow fills the
                // full plot height whatever the entry's value.
                tempRect.top = mViewPortHandler.contentRect.top;
                tempRect.bottom = mViewPortHandler.contentRect.bottom;

                c.drawRect(tempRect, shadowPaint);
            }
        }

        // initialize the buffer
        BarBuffer buffer = barBuffers[index];
        // Phases, axis inversion and bar width are assigned before feed so the buffer is filled
        // with the current settings.
        buffer.phaseX = phaseX;
        buffer.phaseY = phaseY;
        buffer.inverted = chart.isInverted(((CandleDataSet) dataSet).axisDependency);
        buffer.barWidth = chart.getBarData().barWidth;

        buffer.feed(dataSet);

        // Converts the buffer from value units to pixels in place; drawValues later reads these
        // same pixel values.
        trans.pointsValueToPixel(buffer.buffer);

        // With a single colour the paint is set once here; otherwise it is set per bar inside the
        // loop.
        final boolean isSingleColor = ((CandleDataSet) dataSet).colors.size() == 1;

        if (isSingleColor) {
            renderPaint.setColor(((CandleDataSet) dataSet).getColor());
        }

        // Each bar takes four floats, so j / 4 is the bar index: j = 8 is the third bar and uses
        // colour index 2.
        for (int j = 0; j < buffer.buffer.length; j += 4) {

            // The right edge (j + 2) is tested against the left bound and the left edge (j)
            // against the right bound, so bars that are only partly visible are still drawn.
            if (!mViewPortHandler.isLeftReached(buffer.buffer[j + 2])) {
                continue;
            }

            if (!mViewPortHandler.isRightReached(buffer.buffer[j])) {
                break;
            }

            if (!isSingleColor) {
                // Set the color for the currently drawn value.
                renderPaint.setColor(((CandleDataSet) dataSet).getColor(j / 4));
            }

            c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2],
                    buffer.buffer[j + 3], renderPaint);

            // The border reuses the fill rectangle and is drawn after the fill, so it sits on top.
            if (drawBorder) {
                c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2],
                        buffer.buffer[j + 3], strokePaint);
            }
        }

    }


    /**
     * Buffer length per dataset is entryCount * 4, times stackSize when stacked: 5 entries with
     * stacks of 3 give 5 * 4 * 3 = 60 floats.
     */
    @Override
    public void initBuffers() {
        ChartData2 barData = chart.getBarData();
        barBuffers = new BarBuffer[barData.getDataSetCount()];

        for (int i = 0; i < barBuffers.length; i++) {
            ChartData set = (ChartData) barData.getDataSetByIndex(i);
            barBuffers[i] = new BarBuffer(((ChartDataSet) set).getEntryCount() * 4 * (((StackedBarDataSet) set).isStacked() ? ((StackedBarDataSet) set).stackSize : 1),
                    barData.getDataSetCount(), ((StackedBarDataSet) set).isStacked());
        }
    }



    @Override
    public void drawValues(Canvas c) {

        if (isDataReady(this.chart)) {
            List<ChartData> dataSets = this.chart.getBarData().dataSets;

            final float valueOffsetPlus = ViewUtils.dpToPx(4.5f);
            float posOffset;
            float negOffset;
            final boolean drawValueAboveBar = this.chart.isDrawValueAboveBar();

            for (int dataSetIndex = 0; dataSetIndex < this.chart.getBarData().getDataSetCount(); dataSetIndex++) {

                ChartData dataSet = dataSets.get(dataSetIndex);

                if (!isDataSetDrawn(dataSet)) {
                    continue;
                }

                prepareDataSet(dataSet);

                final boolean isInverted = this.chart.isInverted(((CandleDataSet) dataSet).axisDependency);

                // calculate the correct offset depending on the draw position of the value
                float valueTextHeight = ViewUtils.getTextHeight(valuePaint, "8");
                // Screen y grows downward. With labels above bars, positive values move up by the
                // padding, and negative values move down by text height plus padding below the bar
                // bottom. Inside the bars, the two cases swap.
                posOffset = (drawValueAboveBar ? -valueOffsetPlus : valueTextHeight + valueOffsetPlus);
                negOffset = (drawValueAboveBar ? valueTextHeight + valueOffsetPlus : -valueOffsetPlus);

                // On an inverted axis, both offsets are negated and shifted by the text height:
                // with text height 10 and padding 4.5 above bars, posOffset goes from -4.5 to -5.5
                // and negOffset from 14.5 to -24.5.
                if (isInverted) {
                    posOffset = -posOffset - valueTextHeight;
                    negOffset = -negOffset - valueTextHeight;
                }


                // Reuses the pixel buffer filled by the last drawDataSet pass, so labels line up
                // only after the bars have been drawn with the same data.
                BarBuffer buffer = barBuffers[dataSetIndex];

                final float phaseY = mAnimator.phaseY;

                // Pooled point copied from the dataset's icon offset and converted to pixels; it
                // is returned to the pool once this dataset is done.
                PointF2 iconsOffset = PointF2.getInstance(((CandleDataSet) dataSet).iconsOffset);
                iconsOffset.x = ViewUtils.dpToPx(iconsOffset.x);
                iconsOffset.y = ViewUtils.dpToPx(iconsOffset.y);

                // if only single values are drawn
                if (!((StackedBarDataSet) dataSet).isStacked()) {

                    // The bound buffer.length * phaseX limits labels to the animated share of
                    // bars, and xpos is the horizontal centre of bar j / 4.
                    for (int j = 0; j < buffer.buffer.length * mAnimator.phaseX; j += 4) {

                        float xpos = (buffer.buffer[j] + buffer.buffer[j + 2]) / 2f;


                        // Stop once the bar centre is past the right edge. Skip a bar whose top is
                        // outside the vertical bounds or whose centre is still left of the view.
                        if (!mViewPortHandler.isRightReached(xpos)) {
                            break;
                        }

                        if (!mViewPortHandler.isVerticalEdge(buffer.buffer[j + 1])) {
                            continue;
                        }

                        if (!mViewPortHandler.isLeftReached(xpos)) {
                            continue;
                        }

                        final int i = j / 4;
                        final ChartEntry e = (ChartEntry) ((ChartDataSet) dataSet).getEntryForIndex(i);

                        final float val = e.getY();

                        if (((CandleDataSet) dataSet).drawValues) {
                            // Positive values are anchored at the bar top (j + 1) and negative
                            // ones at the bar bottom (j + 3), each shifted by its offset.
                            drawValue(c, ((CandleDataSet) dataSet).getValueFormatter(), val, e, dataSetIndex, xpos,
                                    (val >= 0.0f ?
                                            buffer.buffer[j + 1] + posOffset :
                                            buffer.buffer[j + 3] + negOffset),
                                    ((CandleDataSet) dataSet).getValueTextColor(i));
                        }

                        if (e.icon != null && ((CandleDataSet) dataSet).drawIcons) {

                            float px = xpos;
                            float py = (val >= 0.0f ?
                                            buffer.buffer[j + 1] + posOffset :
                                            buffer.buffer[j + 3] + negOffset);

                            ViewUtils.drawCenteredDrawable(c, e.icon, (int) (px + iconsOffset.x), (int) (py + iconsOffset.y),
                                    e.icon.getIntrinsicWidth(), e.icon.getIntrinsicHeight());
                        }
                    }

                    // if we have stacks
                } else {

                    PointTransformer trans = this.chart.getTransformer(((CandleDataSet) dataSet).axisDependency);

                    // bufferIndex advances 4 floats for an unstacked entry and 4 * vals.length for
                    // a stacked one, while index advances one per entry; the two must stay in step
                    // for xpos to match the entry.
                    int bufferIndex = 0;
                    int index = 0;

                    // Entries past entryCount * phaseX are not labelled while the animation runs.
                    while (index < ((ChartDataSet) dataSet).getEntryCount() * mAnimator.phaseX) {

                        ChartEntry e = (ChartEntry) ((ChartDataSet) dataSet).getEntryForIndex(index);

                        float[] vals = e.yVals;

                        // xpos comes from the entry's first rectangle, so every segment of a stack
                        // shares one label x.
                        float xpos = (buffer.buffer[bufferIndex] + buffer.buffer[bufferIndex + 2]) / 2f;

                        int color = ((CandleDataSet) dataSet).getValueTextColor(index);

                        // we still draw stacked bars, but there is one
                        // non-stacked in between
                        if (vals == null) {

                            if (!mViewPortHandler.isRightReached(xpos)) {
                                break;
                            }

                            if (!mViewPortHandler.isVerticalEdge(buffer.buffer[bufferIndex + 1])
                                    || !mViewPortHandler.isLeftReached(xpos)) {
                                // Both counters are advanced here because continue skips the
                                // advance at the end of the loop; without it, later entries would
                                // read the wrong rectangles.
                                bufferIndex += 4;
                                index++;
                                continue;
                            }

                            if (((CandleDataSet) dataSet).drawValues) {
                                drawValue(c, ((CandleDataSet) dataSet).getValueFormatter(), e.getY(), e, dataSetIndex,
                                        xpos, buffer.buffer[bufferIndex + 1] +
                                                (e.getY() >= 0 ? posOffset : negOffset),
                                        color);
                            }

                            if (e.icon != null && ((CandleDataSet) dataSet).drawIcons) {

                                float px = xpos;
                                float py = buffer.buffer[bufferIndex + 1] + (e.getY() >= 0 ? posOffset : negOffset);

                                ViewUtils.drawCenteredDrawable(c, e.icon, (int) (px + iconsOffset.x), (int) (py + iconsOffset.y),
                                        e.icon.getIntrinsicWidth(), e.icon.getIntrinsicHeight());
                            }

                            // draw stack values
                        } else {

                            // Holds x,y pairs for pointsValueToPixel; only the y slots are filled,
                            // since only the mapped y is used for labels.
                            float[] transformed = new float[vals.length * 2];

                            // negY starts at the sum of all negative parts. Positive parts stack
                            // upward from zero, and each negative label takes the current negY
                            // before it moves back toward zero.
                            float posY = 0f;
                            float negY = 0f;
                            for (float v : vals)
                                if (v < 0f) negY += v;

                            int valueIndex = 0;
                            // Trace for vals [2, -1, 3, -2]: negY starts at -3; 2 gives y 2; -1
                            // gives y -3 and negY -2; 3 gives y 5; -2 gives y -2 and negY 0.
                            for (int idx = 0; idx < transformed.length; idx += 2, valueIndex++) {

                                float value = vals[valueIndex];
                                float y;

                                // A zero part is placed at zero when either running sum is still
                                // zero, so its label sits on the baseline and not on top of a
                                // neighbouring segment.
                                if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
                                    // Take care of the situation of a 0.0 value, which overlaps a non-zero bar
                                    y = value;
                                } else if (value >= 0.0f) {
                                    posY += value;
                                    y = posY;
                                } else {
                                    y = negY;
                                    negY -= value;
                                }

                                // y is scaled by phaseY so labels follow the bars as they grow
                                // during the animation.
                                transformed[idx + 1] = y * phaseY;
                            }

                            trans.pointsValueToPixel(transformed);

                            for (int k = 0; k < transformed.length; k += 2) {

                                int idx = k / 2;
                                float val = vals[idx];
                                // Labels of negative parts go below their point. A zero part also
                                // goes below when the final negY is zero and posY is above zero,
                                // using the sums left by the loop above.
                                final boolean drawBelow =
                                        (val == 0.0f && negY == 0.0f && posY > 0.0f) ||
                                                val < 0.0f;
                                float y = transformed[k + 1] + (drawBelow ? negOffset : posOffset);


                                // This break ends only the current entry's segment loop; the outer
                                // while still advances bufferIndex and index and goes on to later
                                // entries.
                                if (!mViewPortHandler.isRightReached(xpos)) {
                                    break;
                                }

                                if (!mViewPortHandler.isVerticalEdge(y)) {
                                    continue;
                                }

                                if (!mViewPortHandler.isLeftReached(xpos)) {
                                    continue;
                                }

                                if (((CandleDataSet) dataSet).drawValues) {
                                    drawValue(c, ((CandleDataSet) dataSet).getValueFormatter(), vals[idx], e, dataSetIndex,
                                            xpos, y, color);
                                }

                                if (e.icon != null && ((CandleDataSet) dataSet).drawIcons) {

                                    float px = xpos;
                                    float py = y;

                                    ViewUtils.drawCenteredDrawable(c, e.icon, (int) (px + iconsOffset.x), (int) (py + iconsOffset.y),
                                            e.icon.getIntrinsicWidth(), e.icon.getIntrinsicHeight());
                                }
                            }
                        }

                        // Advances past this entry's rectangles: one rectangle for a plain entry,
                        // one per stack part for a stacked one.
                        if (vals == null) {
                            bufferIndex += 4;
                        } else {
                            bufferIndex += 4 * vals.length;
                        }

                        index++;
                    }
                }

                PointF2.pool.recycle(iconsOffset);
            }
        }
    }

    /**
     * Builds a rectangle from x minus to x plus the half width, with top and bottom in value
     * units, then maps it to pixels with the vertical animation phase: x 3 and half width 0.4 give
     * 2.6 to 3.4 before mapping.
     */
    public void prepareBarRect(float x, float top, float bottom , float phase, PointTransformer trans) {

        barRect.set(x - phase, top, x + phase, bottom);

        trans.rectToPixelVertical(barRect, mAnimator.phaseY);
    }


    @Override
    public void drawExtras(Canvas c) {
    }


    /**
     * For each highlight, the dataset is found by index, and the highlight is skipped when the set
     * is missing, has highlighting off, or its entry lies outside the animated range. The bar's
     * rectangle is then rebuilt in pixels and filled.
     */
    @Override
    public void drawHighlighted(Canvas canvas, Highlight[] highlights) {
        BarChartData barData = chart.getBarData();

        for (Highlight high : highlights) {
            ChartData set = (ChartData) barData.getDataSetByIndex(high.dataSetIndex);

            if (set == null || !((CandleDataSet) set).highlightEnabled) {
                continue;
            }

            float x = high.x;
            float y = high.y;

            final ChartEntry e = (ChartEntry) ((ChartDataSet) set).getEntryForXValue(x, y);

            if (!isWithinAnimationRange(e, set)) {
                continue;
            }

            PointTransformer trans = chart.getTransformer(((CandleDataSet) set).axisDependency);

            highlightPaint.setColor(((IBarDataSet) set).color);
            highlightPaint.setAlpha(((StackedBarDataSet) set).maxVisibleCount);

            // Treated as a stack only when the highlight names a stack index and the entry
            // actually has stacked values.
            final boolean isStack = (high.stackIndex >= 0) && (e.yVals != null);

            final float y1;
            final float y2;

            if (isStack) {

                if (!chart.isHighlightFullBarEnabled()) {
                    StackRange range = e.ranges[high.stackIndex];
                    throw null;
                }

                y1 = e.posY;
                y2 = -e.posX;

            } else {
                // A plain bar's highlight spans from its value down to the zero baseline.
                y1 = e.getY();
                y2 = 0.f;
            }

            // Half the bar width is passed as the horizontal extent on each side of the entry's x.
            prepareBarRect(e.x, y1, y2, barData.barWidth /2f ,trans);

            // Must follow prepareBarRect, since it reads the pixel rectangle just computed.
            setHighlightPosition(high, barRect);


            canvas.drawRect(barRect, highlightPaint);
        }
    }
    /**
     * Records where the highlight sits on screen: the horizontal centre and the top edge of the
     * pixel rectangle.
     */
    public void setHighlightPosition (Highlight high, RectF barRect){
        final float x1 = barRect.centerX();
        final float y1 = barRect.top;

        high.drawX = x1;
        high.drawY = y1;
    }
}
