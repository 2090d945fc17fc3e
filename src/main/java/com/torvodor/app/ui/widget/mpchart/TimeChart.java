/*
 * A line chart with a time x-axis whose range is held as two joda values: LocalDateTime in LOCAL
 * timezone mode and DateTime otherwise. The mode lives on the TimeAxisRenderer that the
 * two-argument constructor installs, after it reads styling, configures the axes and turns off
 * zoom; the three-argument constructor does none of this setup. setTimezoneMode has to come before
 * setTimeAxis, since setTimeAxis checks argument types against the mode and the millisecond
 * getters cast by it. Those millisecond values drive the pixel scale, and setTimeAxis picks a
 * smaller x-label size when the range holds a short day.
 */
package com.torvodor.app.ui.widget.mpchart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

import unnamed.ChartAxis;
import unnamed.ChartAttributes;
import unnamed.ChartDataSet;
import unnamed.ChartResolution;
import unnamed.DataSource;
import unnamed.DexFileUtils;
import unnamed.EntryDataSetInterface;
import unnamed.LineChartData;
import unnamed.Logger;
import unnamed.TimeAxisRenderer;
import unnamed.XAxis2;
import unnamed.YAxis2;

public class TimeChart extends LineChart {
    // --== init variables ==---------------------------------------------------------------------

    public float leftAxisTextSize = 12;
    /**
     * These sizes are pixel dimensions divided by density. The small size is used when the range
     * holds a day shorter than 24 hours.
     */
    public float xAxisTextSize = 12;
    public float smallXAxisTextSize = 10;
    public int textColor = Color.BLACK;

    /**
     * In LOCAL mode these hold LocalDateTime values and otherwise DateTime values; endTime is
     * stored one minute after the requested end.
     */
    public Object startTime;
    public Object endTime;

    /**
     * This stays null until setChartResolution is called, and its millis is the step of the
     * placeholder list.
     */
    public ChartResolution chartResolution;

    public Typeface typeface;

    // --== Constructors ==-----------------------------------------------------------------------

    public TimeChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray timeChartArray = context.obtainStyledAttributes(attrs, ChartAttributes.MPChart);

        setRendererOptions(timeChartArray);
        timeChartArray.recycle();

        setAxisAndGridLines();

        mXAxisRenderer = new TimeAxisRenderer(this);

        // Disable zoom and scale
        this.setDoubleTapToZoomEnabled(false);
        this.setPinchZoom(false);
        this.setScaleEnabled(false);
    }

    public TimeChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // --== Methods ==----------------------------------------------------------------------------

    private List<String> getXValPlaceHolders() {
        // One empty label is added per step from start to end inclusive, so a start of 0, an end
        // of 3,600,000 and a 900,000 ms step give 5 entries. The loop needs a positive step to
        // end.
        List<String> list = new ArrayList<>();
        long startingPoint = getStartTimeAsMillis();
        long endingPoint = getEndTimeAsMillis();

        Logger.logger.i("getXValPlaceHolders() startingPoint=="+startingPoint+" && endingPoint=="+endingPoint);

        for(long i = startingPoint; i <= endingPoint; i += chartResolution.millis) {
            list.add("");
        }

        Logger.logger.i("getXValPlaceHolders() xVals.size()=="+list.size());

        return list;
    }

    public float getPhaseY() {
        return 1f;
    }

    public ChartResolution getChartResolution() {
        return chartResolution;
    }

    public Object getEndTime() {
        return endTime;
    }

    public long getEndTimeAsMillis() {
        // In LOCAL mode the end is the start's millis-of-day plus the span from start to end, with
        // both read as UTC so no DST shift applies. A start of 22:00 (79,200,000) and an end of
        // 02:00 the next day give a span of 14,400,000 and an end of 93,600,000, so a range across
        // midnight keeps increasing.
        if (getTimezoneMode() == DataSource.LOCAL) {
            LocalDateTime localEndTime = (LocalDateTime) endTime;
            Duration duration = new Duration(((LocalDateTime)startTime).toDateTime(DateTimeZone.UTC), localEndTime.toDateTime(DateTimeZone.UTC));
            return duration.getMillis() + ((LocalDateTime)startTime).getMillisOfDay();
        } else {
            return ((DateTime)endTime).getMillis();
        }
    }

    public double getMillsPerPixel() {
        double millsPerPixel = 1;

        // If the chart has no width yet, it measures itself with unspecified specs; if the width
        // is still zero, the scale stays 1.
        float graphWidth = Math.max(getWidth(), getMeasuredWidth());

        if(graphWidth == 0) {
            measure(0, 0);
            graphWidth = getMeasuredWidth();
        }

        if(graphWidth != 0) {
            long graphMills;
            if(getTimezoneMode() == DataSource.LOCAL) {
                // Does not account for DST which AFAICT should not be an issue anyway.
                graphMills = getEndTimeAsMillis() - getStartTimeAsMillis();
            } else {
                // Outside LOCAL mode the span goes through a day-time Period, and
                // toStandardSeconds counts each day as 24 hours. A one-day range over 1080 px
                // gives 86,400,000 / 1080, or 80,000 ms per pixel.
                Period period = new Period((DateTime) startTime, (DateTime)endTime, PeriodType.dayTime());
                graphMills = (long)period.toStandardSeconds().getSeconds() * 1000;
            }
            // The quotient is rounded to whole milliseconds.
            millsPerPixel = Math.round(graphMills / graphWidth);
        }

        return millsPerPixel;
    }

    public Object getStartTime() {
        return startTime;
    }

    public long getStartTimeAsMillis() {
        if (getTimezoneMode() == DataSource.LOCAL) {
            // In LOCAL mode the start is millis since midnight, so the date is dropped;
            // getEndTimeAsMillis is built to match.
            return ((LocalDateTime) startTime).getMillisOfDay();
        } else {
            return ((DateTime) startTime).getMillis();
        }
    }

    public TimeAxisRenderer getTimeAxisRenderer() {
        // The cast relies on the two-argument constructor having installed a TimeAxisRenderer.
        return (TimeAxisRenderer) (getRendererXAxis());
    }

    public DataSource getTimezoneMode() {
        return getTimeAxisRenderer().timeMode;
    }

    public float getYAxisBottom( ) {
        // The bottom of the y axis is the view height less the bottom padding offset, and its top
        // is the top padding offset.
        return getHeight() - (getBottomPaddingOffset());
    }

    public float getYAxisTop() {
        return getTopPaddingOffset();
    }

    @Override
    public void onMeasure(int paramInt1, int paramInt2) {
        super.onMeasure(paramInt1, paramInt2);
        // Child views are measured with the same specs the chart received.
        measureChildren(paramInt1, paramInt2);
    }

    public void setAxisAndGridLines() {
        ChartAxis axisRight = getAxisRight();
        // The right axis is turned off, and the left axis carries the labels in the text color.
        axisRight.enabled = false;
        axisRight.drawAxisLine = false;
        axisRight.gridColor = textColor;
        axisRight.textColor = textColor;

        YAxis2 axisLeft = getAxisLeft();
        axisLeft.typeface = typeface;
        axisLeft.setTextSize(leftAxisTextSize);
        axisLeft.labelTextColor = textColor;
        axisLeft.textColor = textColor;
        axisLeft.gridColor = textColor;

        XAxis2 xAxis = getXAxis();
        // The x axis starts disabled even though its style is set here.
        xAxis.enabled = false;
        xAxis.drawGridLines = true;
        xAxis.drawAxisLine = true;
        xAxis.position = XAxis2.Position.BOTTOM;

        xAxis.typeface = typeface;
        xAxis.setTextSize(xAxisTextSize);
        xAxis.labelTextColor = textColor;
    }

    public void setChartResolution(ChartResolution chartResolution) {
        this.chartResolution = chartResolution;
    }

    public void setData(final List<EntryDataSetInterface> list) {
        // An empty list changes nothing; otherwise the first set's entry count is logged before
        // the data is built.
        if(!list.isEmpty()) {
            final EntryDataSetInterface setZero = list.get(0);
            Logger.logger.i("Adding %d entries", ((ChartDataSet) setZero).getEntryCount());

        try {
            LineChartData lineData = new LineChartData(list);
            setData(lineData);
        } catch (IllegalArgumentException ex){
            Logger.logger.e(ex, ex.getMessage());
        }
    }
    }

    public void setRendererOptions(TypedArray timeChartArray) {
        setGridBackgroundColor(timeChartArray.getColor(9, Color.WHITE));

        getLegend().enabled = timeChartArray.getBoolean(11, true);

        this.setDrawBorders(timeChartArray.getBoolean(6, false));

        final String typefaceName = timeChartArray.getString(0);
        // A blank or missing name gives a null typeface, which leaves the default font.
        typeface = DexFileUtils.isNotBlank(typefaceName) ?
                Typeface.createFromAsset(getContext().getAssets(), typefaceName) : null;

        textColor = timeChartArray.getColor(1, Color.BLACK);

        float windowDensity = getResources().getDisplayMetrics().density;

        // Pixel dimensions become dp by dividing by density, so 36 px at density 3 becomes 12.
        leftAxisTextSize = timeChartArray.getDimension(17, 12) / windowDensity;
        xAxisTextSize = timeChartArray.getDimension(15, 12) / windowDensity;
        smallXAxisTextSize = timeChartArray.getDimension(16, 10) / windowDensity;
    }

    public void setShowDaySplit(boolean showDaySplit) {
        // The day-split flag is stored on the renderer.
        getTimeAxisRenderer().showDates = showDaySplit;
    }
    /**  Set start and end of the time axis.
     * @param start LocalDateTime in LOCAL timezone mode, otherwise DateTime
     * @param end LocalDateTime in LOCAL timezone mode, otherwise DateTime */
    public void setTimeAxis(Object start, Object end) {
        // -1 means no size has been chosen; each path that does not throw sets a real size.
        float textSize = -1;

        if(getTimezoneMode() != DataSource.LOCAL) {
                if (start instanceof DateTime) {
                    if (end instanceof DateTime) {
                        startTime = start;
                        // The stored end is one minute (60,000 ms) after the given end.
                        endTime = ((DateTime)end).plusMillis(60000);

                        // Day lengths are checked in the device's default zone, where DST days can
                        // be 23 or 25 hours.
                        DateTime startDate = ((DateTime)start).withZone(DateTimeZone.getDefault());
                        DateTime endDate = ((DateTime)end).withZone(DateTimeZone.getDefault());

                        // The duration runs from midnight of the start day to the midnight after
                        // the end day, and the loop checks days 0 through its day count, so a
                        // single-day range checks that day and the next. The isBefore test then
                        // drops days that begin at or after the end.
                        Duration dur = new Duration(startDate.withTimeAtStartOfDay(),
                                endDate.withTimeAtStartOfDay().plusDays(1));
                        boolean invalidDatesExists = false;

                        DateTime sameTimeStartDate = startDate.withTimeAtStartOfDay();
                        for (int i = 0; i <= dur.getStandardDays(); i++) {
                            DateTime day = sameTimeStartDate.plusDays(i);
                            DateTime nextDay = day.plusDays(1);
                            // A 23-hour spring-forward day that starts before the end sets the
                            // flag, while a 25-hour day does not.
                            Duration duration = new Duration(day, nextDay);
                            // a day shorter than 24 hours before the end
                            if (duration.getStandardHours() < 24L && day.isBefore((DateTime) end))
                            {
                                invalidDatesExists = true;
                            }
                        }

                        // Smaller x-axis font when such a shortened day is in range
                        textSize = invalidDatesExists ? smallXAxisTextSize : xAxisTextSize;
                        Logger.logger.d("Set x-axis font size to %s", textSize);
                    } else {
                        throw new IllegalArgumentException("for non-Local timezone, end parameter needs to be joda DateTime");
                    }
                } else {
                    throw new IllegalArgumentException("for non-Local timezone, start parameter needs to be joda DateTime");
                }
        } else {
            // LOCAL mode does no day-length check and always uses the normal x-axis size.
            if (start instanceof LocalDateTime) {
                if (end instanceof LocalDateTime) {
                    startTime = start;

                    LocalDateTime endDate = (LocalDateTime) end;
                    endTime = endDate.plusMillis(60000);

                    textSize = xAxisTextSize;
                    } else {
                        throw new IllegalArgumentException("for LOCAL timezone, end parameter needs to be joda LocalDateTime");
                    }
                } else {
                    throw new IllegalArgumentException("for LOCAL timezone, start parameter needs to be joda LocalDateTime");
                }
            }

        // The label size is set only when a size was chosen.
        if (textSize != -1) {
            XAxis2 xAxisLabels = getXAxis();
            xAxisLabels.setTextSize(textSize);
        }
    }

    public void setTimezoneMode(DataSource timeMode) {
        // The mode is stored on the renderer and read by setTimeAxis and the millisecond getters,
        // so set it first.
        getTimeAxisRenderer().timeMode = timeMode;
    }
}
