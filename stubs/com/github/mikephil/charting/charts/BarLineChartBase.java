/*
 * STAND-IN for com.github.mikephil.charting.charts.BarLineChartBase of the chart library
 * MPAndroidChart, which is not served on Maven Central. A plain view group holding the chart's
 * data, axes (the renamed copies unnamed.YAxis2/XAxis2) and legend and the settings the app makes;
 * it draws the background, the optional border and the data sets plainly (see the subclasses), with
 * no gestures, zoom, highlighting or axis labels. Only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.interfaces.dataprovider.ChartDataProvider;

import java.util.ArrayList;
import java.util.List;

import unnamed.AxisRenderer;
import unnamed.ChartData2;
import unnamed.ChartDataSet;
import unnamed.Entry;
import unnamed.Highlight;
import unnamed.OnChartValueSelectedListener;
import unnamed.PointD;
import unnamed.PointTransformer;
import unnamed.ViewUtils;
import unnamed.XAxis2;
import unnamed.XAxisRenderer;
import unnamed.YAxis2;
import unnamed.YAxisRenderer;
import unnamed.ZoomMatrixHelper;

/** Base of the bar and line chart stand-ins: data, axes, legend, plain drawing frame. */
public abstract class BarLineChartBase<T extends ChartData2> extends ViewGroup implements ChartDataProvider {

    protected T mData;
    protected YAxis2 mAxisLeft;
    protected YAxis2 mAxisRight;
    protected XAxis2 mXAxis;
    protected Legend mLegend;
    /** Renderers the app's chart classes install; the draw pass hands on to them (see onDraw). */
    protected Object mRenderer;
    protected Object mXAxisRenderer;
    protected Object mAxisRendererLeft;
    /** The animator renderers are given; the stand-in animates nothing, so its phases stay 1. */
    protected ChartAnimator mAnimator = new ChartAnimator();
    /** The content area of the chart (the view less its padding) and its zoom, which stays 1. */
    protected ZoomMatrixHelper mViewPortHandler;
    protected OnChartValueSelectedListener mSelectionListener;
    protected Highlight[] mIndicesToHighlight;
    protected Highlight mLastHighlighted;

    protected final Paint mGridBackgroundPaint = new Paint();
    protected final Paint mBorderPaint = new Paint();
    protected final Paint mDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected boolean mDrawBorders = false;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mTouchEnabled = true;
    protected String mNoDataText = "No chart data available.";
    protected boolean mDrawGridBackground = true;
    /** Text drawn in the bottom right corner; none while null. */
    protected String mDescription;
    /** Extra space around the content area, in pixels. */
    protected float mExtraTopOffset = 0f;
    protected float mExtraLeftOffset = 0f;
    protected float mExtraRightOffset = 0f;
    protected float mExtraBottomOffset = 0f;
    protected float mMinOffset = 15f;
    protected boolean mDragEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    protected boolean mHighlightPerTapEnabled = true;
    protected float mMaxHighlightDistance = 500f;
    protected boolean mClipValuesToContent = false;
    protected boolean mDragXEnabled = true;
    protected boolean mDragYEnabled = true;
    protected int mMaxVisibleCount = 100;
    /** Maps left-axis values to pixels for the renderers the app's charts install. */
    protected PointTransformer mLeftAxisTransformer;

    public BarLineChartBase(Context context) {
        super(context);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Creates the axes, legend and paints; the app's subclasses extend it. */
    protected void init() {
        setWillNotDraw(false);
        mAxisLeft = new YAxis2(YAxis2.AxisDependency.LEFT);
        mAxisRight = new YAxis2(YAxis2.AxisDependency.RIGHT);
        mXAxis = new XAxis2();
        mLegend = new Legend();
        mViewPortHandler = new ZoomMatrixHelper();
        mLeftAxisTransformer = new PointTransformer(mViewPortHandler);
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(ViewUtils.dpToPx(1f));
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        mLastHighlighted = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Removes the data; the chart then shows the no-data text. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        mLastHighlighted = null;
        invalidate();
    }

    /** Recomputes the data ranges after the data changed and redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.calcMinMax();
        }
        invalidate();
    }

    /** Nothing to lay out beyond the view's own bounds in the stand-in; redraws. */
    public void calculateOffsets() {
        invalidate();
    }

    public YAxis2 getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis2 getAxisRight() {
        return mAxisRight;
    }

    public XAxis2 getXAxis() {
        return mXAxis;
    }

    public ZoomMatrixHelper getViewPortHandler() {
        return mViewPortHandler;
    }

    public Object getRendererXAxis() {
        return mXAxisRenderer;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    /** Sets the text drawn in the bottom right corner; null for none. */
    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    /** Extra space above the content area, in dp. */
    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = ViewUtils.dpToPx(offset);
        invalidate();
    }

    /** Extra space left of the content area, in dp. */
    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = ViewUtils.dpToPx(offset);
        invalidate();
    }

    /** Extra space right of the content area, in dp. */
    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = ViewUtils.dpToPx(offset);
        invalidate();
    }

    /** Extra space below the content area, in dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = ViewUtils.dpToPx(offset);
        invalidate();
    }

    public float getExtraLeftOffset() {
        return mExtraLeftOffset;
    }

    public float getExtraRightOffset() {
        return mExtraRightOffset;
    }

    public float getExtraBottomOffset() {
        return mExtraBottomOffset;
    }

    /** The smallest space kept around the content area, in dp (kept; the stand-in lays out plainly). */
    public void setMinOffset(float offset) {
        mMinOffset = offset;
    }

    public float getMinOffset() {
        return mMinOffset;
    }

    public String getDescription() {
        return mDescription;
    }

    /** Installs the x-axis renderer, which draws the x axis line. */
    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    /** Touch settings the app makes; the stand-in has no gestures, it only keeps them. */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    /** Highlights only values within this distance (dp) of a touch; kept. */
    public void setMaxHighlightDistance(float distance) {
        mMaxHighlightDistance = distance;
    }

    /** Whether values are clipped to the content area; kept. */
    public void setClipValuesToContent(boolean enabled) {
        mClipValuesToContent = enabled;
    }

    public boolean getClipValuesToContent() {
        return mClipValuesToContent;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragXEnabled(boolean enabled) {
        mDragXEnabled = enabled;
    }

    public boolean isDragXEnabled() {
        return mDragXEnabled;
    }

    public void setDragYEnabled(boolean enabled) {
        mDragYEnabled = enabled;
    }

    public boolean isDragYEnabled() {
        return mDragYEnabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTapEnabled;
    }

    /** Values are labelled only while fewer than this many are drawn; kept. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /**
     * The pixel (in the view) at which the value x, y is drawn: the x range and the left-axis y
     * range span the content area (see {@link #drawnRange}). The axis argument is kept for the
     * library's signature; the stand-in draws every set against the left axis.
     */
    public PointD getPixelForValues(float x, float y, YAxis2.AxisDependency axis) {
        RectF content = contentRect();
        if (mData == null || mData.dataSets == null) {
            return PointD.getInstance(content.left, content.bottom);
        }
        List<ChartDataSet> sets = drawableSets();
        float[] xRange = drawnRange(sets, true);
        float[] yRange = drawnRange(sets, false);
        double px = content.left + (x - xRange[0]) / (xRange[1] - xRange[0]) * content.width();
        double py = content.bottom - (y - yRange[0]) / (yRange[1] - yRange[0]) * content.height();
        return PointD.getInstance(px, py);
    }

    /** The lowest x in view: the whole x range is always in view (no zoom or scroll). */
    @Override
    public float getLowestVisibleX() {
        return mData == null || mData.dataSets == null ? 0f : drawnRange(drawableSets(), true)[0];
    }

    /** The highest x in view. */
    @Override
    public float getHighestVisibleX() {
        return mData == null || mData.dataSets == null ? 0f : drawnRange(drawableSets(), true)[1];
    }

    /** The highlights drawn now; null for none. */
    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    /**
     * The transformer from values of the axis to pixels, set up to map as getPixelForValues does
     * (the stand-in draws every set against the left axis).
     */
    public PointTransformer getTransformer(YAxis2.AxisDependency axis) {
        RectF content = contentRect();
        mViewPortHandler.contentWidth = getWidth();
        mViewPortHandler.contentHeight = getHeight();
        mViewPortHandler.contentRect.set(content);
        if (mData != null && mData.dataSets != null) {
            List<ChartDataSet> sets = drawableSets();
            float[] xRange = drawnRange(sets, true);
            float[] yRange = drawnRange(sets, false);
            mLeftAxisTransformer.prepareValuePixelMatrix(xRange[0], xRange[1] - xRange[0],
                    yRange[1] - yRange[0], yRange[0]);
            mLeftAxisTransformer.prepareOffsetMatrix(false);
        }
        return mLeftAxisTransformer;
    }

    /** The content area: the view less its padding and the extra offsets. */
    protected RectF contentRect() {
        return new RectF(getPaddingLeft() + mExtraLeftOffset, getPaddingTop() + mExtraTopOffset,
                getWidth() - getPaddingRight() - mExtraRightOffset, getHeight() - getPaddingBottom() - mExtraBottomOffset);
    }

    /**
     * The x (or left-axis y) range drawn across the content area: the axis' minimum and maximum
     * where the app set a range on the axis (maximum above minimum), otherwise the data's range.
     */
    protected float[] drawnRange(List<ChartDataSet> sets, boolean x) {
        float[] r = range(sets, x, false);
        unnamed.ChartAxis axis = x ? mXAxis : mAxisLeft;
        if (axis != null && axis.axisMaximum > axis.axisMinimum) {
            r[0] = axis.axisMinimum;
            r[1] = axis.axisMaximum;
        }
        return r;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setLastHighlighted(Highlight highlight) {
        mLastHighlighted = highlight;
    }

    /** Highlights the value at x, y of the given data set and tells the listener. */
    public void highlightValue(float x, float y, int dataSetIndex) {
        if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSetCount()) {
            highlightValue(null, true);
        } else {
            highlightValue(new Highlight(x, y, dataSetIndex), true);
        }
    }

    /** Highlights the value (none if null) and, if asked, tells the listener. */
    public void highlightValue(Highlight highlight, boolean callListener) {
        Entry entry = null;
        if (highlight != null && mData != null) {
            entry = mData.getEntryForHighlight(highlight);
        }
        if (entry == null) {
            highlightValues(null);
            if (callListener && mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            highlightValues(new Highlight[]{highlight});
            if (callListener && mSelectionListener != null) {
                mSelectionListener.onValueSelected(entry, highlight);
            }
        }
    }

    public void highlightValues(Highlight[] highlights) {
        mIndicesToHighlight = highlights;
        mLastHighlighted = highlights == null || highlights.length == 0 ? null : highlights[0];
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds are given as insets from the chart's size.
        mViewPortHandler.contentWidth = w;
        mViewPortHandler.contentHeight = h;
        mViewPortHandler.setContentBounds(getPaddingLeft(), getPaddingTop(),
                getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF content = new RectF(getPaddingLeft() + mExtraLeftOffset, getPaddingTop() + mExtraTopOffset,
                getWidth() - getPaddingRight() - mExtraRightOffset, getHeight() - getPaddingBottom() - mExtraBottomOffset);
        if (mData == null || mData.dataSets == null || mData.dataSets.isEmpty()) {
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setTextAlign(Paint.Align.CENTER);
            text.setTextSize(ViewUtils.dpToPx(12f));
            canvas.drawText(mNoDataText, content.centerX(), content.centerY(), text);
            return;
        }
        if (content.width() <= 0f || content.height() <= 0f) {
            return;
        }
        if (mDrawGridBackground) {
            canvas.drawRect(content, mGridBackgroundPaint);
        }
        drawAxesAndData(canvas, content);
        if (mDrawBorders) {
            canvas.drawRect(content, mBorderPaint);
        }
        if (mDescription != null) {
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setTextAlign(Paint.Align.RIGHT);
            text.setTextSize(ViewUtils.dpToPx(8f));
            canvas.drawText(mDescription, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), text);
        }
    }

    /**
     * Draws the data between what the installed axis renderers draw: the left axis' entries are
     * computed over the drawn range, then the left grid and axis lines, the x axis line, the data,
     * the limit lines and the left labels (the stand-in draws no x labels or grid, so the x
     * renderer computes no entries).
     */
    private void drawAxesAndData(Canvas canvas, RectF content) {
        getTransformer(YAxis2.AxisDependency.LEFT); // lays out the view port for the renderers
        YAxisRenderer left = mAxisRendererLeft instanceof YAxisRenderer ? (YAxisRenderer) mAxisRendererLeft : null;
        if (left != null) {
            float[] y = drawnRange(drawableSets(), false);
            left.computeAxisRange(y[0], y[1]);
            left.renderGridLines(canvas);
            left.renderAxisLine(canvas);
        }
        if (mXAxisRenderer instanceof AxisRenderer) {
            ((AxisRenderer) mXAxisRenderer).renderAxisLine(canvas);
        }
        drawData(canvas, content);
        if (left != null) {
            left.renderLimitLines(canvas);
            left.renderAxisLabels(canvas);
        }
    }

    /** Draws the data sets into the content rectangle. */
    protected abstract void drawData(Canvas canvas, RectF content);

    /** The data sets of the data that hold entries, as ChartDataSet. */
    protected List<ChartDataSet> drawableSets() {
        List<ChartDataSet> sets = new ArrayList<>();
        for (Object set : mData.dataSets) {
            if (set instanceof ChartDataSet && ((ChartDataSet) set).getEntryCount() > 0) {
                sets.add((ChartDataSet) set);
            }
        }
        return sets;
    }

    /** The value range [min, max] of x (or y) over all sets, widened to a non-empty range. */
    protected static float[] range(List<ChartDataSet> sets, boolean x, boolean fromZero) {
        float min = fromZero ? 0f : Float.MAX_VALUE;
        float max = fromZero ? 0f : -Float.MAX_VALUE;
        for (ChartDataSet set : sets) {
            min = Math.min(min, x ? set.xMin : set.yMin);
            max = Math.max(max, x ? set.xMax : set.yMax);
        }
        if (max <= min) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }

    /** The colour of entry i of the set: the set's colours in turn, black without any. */
    protected static int colorOf(ChartDataSet set, int i) {
        if (set.colors == null || set.colors.isEmpty()) {
            return Color.BLACK;
        }
        return set.colors.get(i % set.colors.size());
    }
}
