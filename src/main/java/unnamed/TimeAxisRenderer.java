/*
 * Draws the x axis of a time chart: hour labels, tick marks and, when enabled, weekday names
 * around midnight. drawLabels builds the tick list: the start time comes first, followed by each
 * whole hour before the end time, found by stepping at the chart resolution. It then runs
 * layoutTicks twice. The first pass only measures label extents to detect overlap. The second pass
 * draws, and shortens labels if the first found overlaps. timeMode decides whether ticks are
 * LocalDateTime (LOCAL) or DateTime objects, and every cast in the code relies on that.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.format.DateUtils;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.ui.widget.mpchart.TimeChart;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Draws the hour labels, ticks and day separators on the x axis of a {@link TimeChart}.
 */
public class TimeAxisRenderer extends XAxisRenderer {

    /**
     * toPixelX adds the day offset from the chart start only for BY_DATE_AND_TIME.
     */
    public enum TickMode {
        BY_TIME_ONLY(),
        BY_DATE_AND_TIME();
    }

    public final TimeChart timeChart;
    // extra paints for left & right labels
    public final Paint leftLabelPaint;
    public final Paint rightLabelPaint;

    /**
     * The casts in drawLabels and layoutTicks require getStartTime to return a LocalDateTime when
     * this is LOCAL and a DateTime otherwise.
     */
    public DataSource timeMode = DataSource.UTC_AS_LOCAL;
    /**
     * When true, midnight ticks are drawn 2.5 times taller and get weekday names beside them.
     */
    public boolean showDates = false;

    public TimeAxisRenderer(TimeChart timeChart) {
        super(timeChart.getViewPortHandler(), timeChart.getXAxis(), timeChart.getTransformer(YAxis2.AxisDependency.LEFT));
        this.timeChart = timeChart;

        // These are copies of the axis label paint, so changing their alignment leaves
        // mAxisLabelPaint centred as before. The left-aligned copy draws the weekday after
        // midnight, and the right-aligned copy draws the weekday before it.
        leftLabelPaint = new Paint(mAxisLabelPaint);
        leftLabelPaint.setTextAlign(Paint.Align.LEFT);
        leftLabelPaint.setColor(mXAxis.mTextColor);

        rightLabelPaint = new Paint(mAxisLabelPaint);
        rightLabelPaint.setTextAlign(Paint.Align.RIGHT);
        rightLabelPaint.setColor(mXAxis.mTextColor);
    }

    @Override
	public void drawLabels(Canvas fixedScreenC, float posya, MPPointF anchor) {
		leftLabelPaint.setTypeface(mXAxis.mTypeface);
		rightLabelPaint.setTypeface(mXAxis.mTypeface);
    	// Shared buffer: layoutTicks writes each tick's pixel x into temp[0], and the tick handler
    	// reads it back as the x of the line.
    	float[] temp = new float[] { 0, 0 };

        int leftCx = timeChart.getLeft();
	    int rightCx = timeChart.getRight();
		// Ticks whose pixel x rounds to a value outside the chart's left and right edges get
		// neither a label nor a tick.
		RangeValue<Integer> clipRange = RangeValue.of(leftCx, rightCx);

        List<Object> validTicks = new ArrayList<>();

        long endTimeAsMillis = timeChart.getEndTimeAsMillis();
        long startTimeAsMillis = timeChart.getStartTimeAsMillis();
        LocalDateTime startTimeAsDateTime1;
        DateTime startTimeAsDateTime2;
        int startSecondOfMinute;
        Object startTimeObj = timeChart.getStartTime();
        // The start time is always the first tick, even when it is not on the hour.
        if (timeMode == DataSource.LOCAL) {
        	startTimeAsDateTime1 = (LocalDateTime) startTimeObj;
        	startTimeAsDateTime2 = null;
        	startSecondOfMinute = startTimeAsDateTime1.getSecondOfMinute();
        	validTicks.add(startTimeAsDateTime1);
        } else {
        	startTimeAsDateTime1 = null;
        	startTimeAsDateTime2 = new DateTime(((DateTime) startTimeObj).getMillis());
        	startSecondOfMinute = startTimeAsDateTime2.getSecondOfMinute();
        	validTicks.add(startTimeAsDateTime2);
        }

        // Only the seconds of the start are removed. For example, a start of 10:07:30 with a 60
        // 000 ms resolution gives a first candidate of 10:07:00 + 60 s = 10:08:00.
        long tickTime = startTimeAsMillis - startSecondOfMinute * 1000;
        // Ends at the first candidate at or past the end time, so the end itself is never a tick.
        // Only candidates with minute 0 and second 0 are kept.
        while (true) {
        	tickTime += timeChart.getChartResolution().millis;
        	if (tickTime >= endTimeAsMillis)
        		break;

        	if (timeMode == DataSource.LOCAL) {
        		// The offset is added to the start LocalDateTime because a LocalDateTime has no
        		// zone to convert millis through. The int cast holds offsets up to
        		// Integer.MAX_VALUE ms.
        		LocalDateTime tickTimeAsDateTime = startTimeAsDateTime1.plusMillis((int) (tickTime - startTimeAsMillis));
        		if (tickTimeAsDateTime.getMinuteOfHour() == 0 && tickTimeAsDateTime.getSecondOfMinute() == 0) {
        			validTicks.add(tickTimeAsDateTime);
        		}
        	} else {
        		// new DateTime(long) uses the default zone, so the whole-hour test uses that
        		// zone's clock.
        		DateTime tickTimeAsDateTime = new DateTime(tickTime);
        		if (tickTimeAsDateTime.getMinuteOfHour() == 0 && tickTimeAsDateTime.getSecondOfMinute() == 0) {
        			validTicks.add(tickTimeAsDateTime);
        		}
        	}
        }

        List<RangeValue<Float>> tickBoundaries = new ArrayList<>();
        // The first pass only measures: it records each label's span [x, x + text width], draws
        // nothing, and runs in single-line mode.
        layoutTicks(fixedScreenC.getWidth(), temp, clipRange, validTicks, false, (tl, tx) -> {
			tickBoundaries.add(RangeValue.of(tx, tx + mAxisLabelPaint.measureText(tl)));
		}, (ttp, ttl, ttx) -> true);

		// check whether we have overlapping labels, then redo pass in populating state
        boolean hasOverlaps = false;
		// Only neighbouring spans are compared, in the order the labels were placed.
		for (int i = 1; i < tickBoundaries.size(); i++) {
			if (tickBoundaries.get(i).overlaps(tickBoundaries.get(i-1))) {
				hasOverlaps = true;
				break;
			}
		}

 		// The second pass draws. If an overlap was found, it is two-line mode, where in 12-hour
 		// format most labels other than 0 and 12 shrink to the bare hour.
 		layoutTicks(fixedScreenC.getWidth(), temp, clipRange, validTicks, hasOverlaps, (tl, tx) -> {
				// draw label text
				fixedScreenC.drawText(tl, tx, posya, mAxisLabelPaint);
		}, new TriFunction<Object, Integer, Integer, Boolean>() {
			public Boolean apply(Object ttp, Integer ttl, Integer ttx) {
				// draw ticks and day separators
				int pnt = timeMode == DataSource.LOCAL? ((LocalDateTime) ttp).getHourOfDay() : ((DateTime) ttp).getHourOfDay();

				Paint naiPn = mAxisLabelPaint;
				float labelLen = ttl.floatValue();
				Paint pnLabel = labelLen >= 10 ? naiPn : mAxisLabelPaint;
				// temp[0] holds this tick's pixel x, written by layoutTicks just before it calls
				// this handler.
				float L = temp[0];
				float B = timeChart.getViewPortHandler().mContentRect.bottom;
				// The line runs from B - len to B + len, and starts higher at midnight when dates
				// are shown. For example, a tick length of 10 at midnight with showDates set spans
				// B-25 to B+10.
				float T = B - labelLen * (showDates && pnt == 0? 2.5f : 1f);
				fixedScreenC.drawLine(L, T, L, B+labelLen, pnLabel);

				if (pnt == 0 && showDates) {
					// draw day-separation text
					String todayStr, yesterdayStr;

					// Clips weekday text to the content rect; the restore below removes the clip
					// again.
					fixedScreenC.save();
					fixedScreenC.clipRect(mViewPortHandler.mContentRect);
					
					T = B - ttl;
					// ttx is the x value before transformation, so the 15 offset is applied in
					// chart units and then converted to pixels.
					float[] todayPos = new float[] { ttx + 15f, 0 };
					timeChart.getTransformer(YAxis2.AxisDependency.LEFT).pointValuesToPixel(todayPos);
					todayStr = timeMode == DataSource.LOCAL? ((LocalDateTime) ttp).toString("EEE") : ((DateTime) ttp).toString("EEE");
					fixedScreenC.drawText(todayStr, todayPos[0], T, leftLabelPaint);
					Logger.INSTANCE.i("todayStr==" + todayStr);
					// Outside LOCAL, the weekday before midnight is also drawn; one hour before a
					// midnight tick falls on the previous day.
					if (timeMode != DataSource.LOCAL) {
						DateTime yesterdayDateTime = ((DateTime) ttp).minusHours(1);
						float[] yesterdayPos = new float[] { ttx - 15f, 0 };
						timeChart.getTransformer(YAxis2.AxisDependency.LEFT).pointValuesToPixel(yesterdayPos);
						yesterdayStr = yesterdayDateTime.toString("EEE");
						fixedScreenC.drawText(yesterdayStr, yesterdayPos[0], T, rightLabelPaint);
						Logger.INSTANCE.i("yesterdayStr==" + yesterdayStr);
					}
					fixedScreenC.restore();
				}

				return true;
			}
		});
	}

	/**
	 * For each tick, layoutTicks computes its chart x and transforms it in place into coords[0].
	 * For a tick inside clipRange, it calls labelHandler only at hours divisible by 3 on the hour,
	 * and calls tickHandler for every such tick. A handler exception is logged and swallowed, so
	 * the remaining ticks are still processed.
	 */
	public final void layoutTicks(float screenWidth, float[] coords, RangeValue<Integer> clipRange, List<Object> validTicks, boolean isTwoLineLabel, PairConsumer<String, Float> labelHandler, TriFunction<Object, Integer, Integer, Boolean> tickHandler) {

		boolean skipPlacingLabel = true;
		boolean noLabelPlaced = true;

		// iterate over all ticks
        for (int ti = 0; ti < validTicks.size(); ti++) {
			Object pntime = validTicks.get(ti);

			// obtain x-coordinate for current tick
			int pX;
			// LOCAL ticks go through toPixelX including the day offset. DateTime ticks use millis
			// since the chart start scaled by the resolution.
			if (timeMode == DataSource.LOCAL)
				pX = toPixelX((LocalDateTime) pntime, TickMode.BY_DATE_AND_TIME);
			else {
				if (timeMode == DataSource.LOCAL)
					pX = toPixelX(((DateTime) pntime).toLocalDateTime(), TickMode.BY_DATE_AND_TIME);
				else
					pX = (int) Math.round(timeChart.getChartResolution().scaleMillis(((DateTime) pntime).getMillis() - timeChart.getStartTimeAsMillis()));
			}
			coords[0] = pX + .5f;

			// After this call, coords[0] is in pixels; that is the value the clip test and the
			// draw pass use.
			mTrans.pointValuesToPixel(coords);

			if (clipRange.contains(Math.round(coords[0]))) {
				int naii, tn;
				if (timeMode == DataSource.LOCAL) {
					naii = ((LocalDateTime) pntime).getHourOfDay();
					tn = ((LocalDateTime) pntime).getMinuteOfHour();
				} else {
					naii = ((DateTime) pntime).getHourOfDay();
					tn = ((DateTime) pntime).getMinuteOfHour();
				}
				// only the hour is shown, unless labels are single-line, no label was placed yet (except at 9 and 21) or it is 0 or 12 o'clock
				skipPlacingLabel = isTwoLineLabel && (!noLabelPlaced || (naii == 9 || naii == 21)) && !(naii == 0 || naii == 12);

				String label;
				naii = timeMode == DataSource.LOCAL? ((LocalDateTime) pntime).getHourOfDay() : ((DateTime) pntime).getHourOfDay();
				tn = timeMode == DataSource.LOCAL? ((LocalDateTime) pntime).getMinuteOfHour() : ((DateTime) pntime).getMinuteOfHour();
				// Only hours divisible by 3 at minute 0 get text. Other whole hours get " ", and a
				// start tick that is not on the hour gets "".
				if (naii % 3 == 0 && tn == 0) {
					LocalTime time = timeMode == DataSource.LOCAL? ((LocalDateTime) pntime).toLocalTime() : ((DateTime) pntime).toLocalTime();

					Context ctx = timeChart.getContext();
					String amFormatString = ctx.getString(R.string.amTimeAxisFormat);
					String pmFormatString = ctx.getString(R.string.pmTimeAxisFormat);
					// 24-hour output is used when the resource forces it or the system setting
					// asks for it; skipPlacingLabel affects only the 12-hour branch.
					if (ctx.getResources().getBoolean(R.bool.force24HourTimes) || android.text.format.DateFormat.is24HourFormat(ctx)) {
						label = DateTimeHelper.formatPartial(ctx, time, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_NO_NOON | DateUtils.FORMAT_ABBREV_TIME);
					} else {
						// Uses the bare hour pattern "h" when shortening. Otherwise it uses the am
						// or pm resource pattern, chosen by whether the hour is before 12.
						String timeAxisString = skipPlacingLabel
								? DateTimeFormat.forPattern("h").print(time)
								: time.getHourOfDay() < 12
										? DateTimeFormat.forPattern(amFormatString).print(time)
										: DateTimeFormat.forPattern(pmFormatString).print(time);
						label = timeAxisString;
					}
				} else
					label = (tn == 0? " " : "");

				// For example, a tick at 4 o'clock gets length 5, while a start tick at 9:07 gets
				// 10 even though it has no label.
				int tickLen = naii % 3 == 0 ? 10 : 5;  // tickLen is either 5 or 10 pixels

				// place the date/time labels if they should be placed
				if (naii % 3 == 0 && tn == 0) {
					float L = coords[0];
					// The last label is pulled left by the overflow of its half width. For
					// example, screen 1080, x 1070 and text width 60 give a half width of 30; 1100
					// > 1080, so L becomes 1050.
					if (ti == validTicks.size()-1) {
						// for last label, correct x position, if it would otherwise leave the visible area
						float labelWidth = .5f * mAxisLabelPaint.measureText(label);
						if (L + labelWidth > screenWidth) {
							L = screenWidth - labelWidth;
						}
					}

					// enqueue tick label
					try {
						labelHandler.accept(label, L);
					} catch (Exception e) {
						Logger.INSTANCE.e("label handler failed: " + e.getMessage());
					}
					// After the first label, the 9 and 21 exception no longer matters, since the
					// !noLabelPlaced part already holds.
					noLabelPlaced = false;
				}

				// tick, tickLen and x-pos
				try {
					tickHandler.apply(pntime, tickLen, pX);
				} catch (Exception e) {
					Logger.INSTANCE.e("tick handler failed: " + e.getMessage());
				}

				skipPlacingLabel = true;
			} else {
				// Ticks that fall outside the clip range are logged only in LOCAL mode.
				if (timeMode == DataSource.LOCAL) {
					Object[] objects = new Object[] { pX, pntime.toString() };
					Logger.INSTANCE.i("cannot contain i==%d for dt==%s", objects);
				}
				skipPlacingLabel = true;
			}

		}
	}

    /**
     * Valid only in LOCAL mode. The tick's millis of day minus the chart start millis is scaled to
     * chart x. For BY_DATE_AND_TIME, the whole days between the start date and the tick date are
     * added, each scaled as 86 400 000 ms.
     */
    public int toPixelX(LocalDateTime dt_cv, TickMode tickMode) {
        if (timeMode != DataSource.LOCAL)
            throw new IllegalArgumentException("for non-LOCAL timezone, cannot handle joda LocalDateTime");
        int pX = (int) Math.round(timeChart.getChartResolution().scaleMillis(dt_cv.getMillisOfDay() - timeChart.getStartTimeAsMillis()));
		if (tickMode == TickMode.BY_DATE_AND_TIME) {
			LocalDateTime startTimeAsDt = (LocalDateTime) timeChart.getStartTime();
			int startDy = Days.daysBetween(startTimeAsDt.toLocalDate(), dt_cv.toLocalDate()).getDays();
			// The day product is int arithmetic, which holds day counts from -24 to 24.
			pX += (int) Math.round(timeChart.getChartResolution().scaleMillis(startDy * 24 * 3600000));
		}
        return pX;
    }

}
