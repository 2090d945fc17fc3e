/*
 * Turns touch gestures on a pie or radar chart into rotation and tap highlighting. ACTION_DOWN
 * records the touch angle relative to the current rotation. Once a move leaves an 8 dp radius,
 * touchMode switches to 6 and each move sets the rotation from that offset. With drag deceleration
 * enabled, (time, angle) samples from about the last second are collected, and ACTION_UP turns the
 * oldest and newest into a signed fling velocity in degrees per second. Single taps notify the
 * chart's gesture listener and, when highlight-per-tap is enabled, highlight the entry under the
 * finger.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.github.mikephil.charting.charts.PieRadarChartBase;

import java.util.ArrayList;

/**
 * Touchlistener for the PieChart.
 */
public class PieRadarTouchListener extends ChartTouchListener2<PieRadarChartBase<?>> {

    /**
     * Holds the ACTION_DOWN touch position, which serves as the reference point for the 8 dp
     * rotation threshold, not the chart centre.
     */
    public PointF2 centerPoint = PointF2.getInstance(0, 0);

    /**
     * the angle where the dragging started
     */
    public float startAngle = 0f;

    /**
     * Cleared on every ACTION_DOWN; the velocity calculation on ACTION_UP edits the first and last
     * entries in place.
     */
    public ArrayList<PieRadarTouchListener.AngleSample> angleSamples = new ArrayList<PieRadarTouchListener.AngleSample>();

    public long decelerationStartMillis = 0L;

    /**
     * Signed degrees per second from the last ACTION_UP, or 0 when there was no fling; negative
     * means counter-clockwise.
     */
    public float decelerationVelocity = 0f;

    public PieRadarTouchListener(PieRadarChartBase<?> pr) {
        super(pr);
    }

    public final void addAngleSample(float x, float y) {

        long time = AnimationUtils.currentAnimationTimeMillis();
        // Add an angle sample to allow fling.
        AngleSample angleSample = new AngleSample(time, ((PieRadarChartBase<?>) chart).getAngleForPoint(x, y));
        angleSamples.add(angleSample);

        int size = angleSamples.size();
        // Samples older than 1000 ms before the newest are dropped, but at least two are always
        // kept. Example: samples at 0, 500, 1200 and 1300 ms drop only the one at 0.
        while (size - 2 > 0 && time - angleSamples.get(0).time > 1000) {
            angleSamples.remove(0);
            --size;
        }
    }

    @Override
    public void onLongPress(MotionEvent me) {
        lastGesture = GestureType.LONG_PRESS;
        OnChartGestureListener l = chart.getOnChartGestureListener();

        if (l != null) {
            l.onChartLongPressed(me);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The gesture detector sees the event first. When it consumes the event, the rotation
        // logic below is skipped.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // only handle touches while rotation is enabled
        if (!chart.isRotationEnabled()) {
            // With rotation disabled the event is still reported as handled, so the chart is not
            // dragged.
            return true;
        }

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                OnChartGestureListener l = chart.getOnChartGestureListener();
                if (l != null) {
                    l.onChartGestureStart(event, lastGesture);
                }

                decelerationVelocity = 0;
                angleSamples.clear();
                if (chart.isDragDecelerationEnabled()) {
                    addAngleSample(x, y);
                }

                startAngle = ((PieRadarChartBase<?>) chart).getAngleForPoint(x, y) - ((PieRadarChartBase<?>) chart).getRawRotationAngle();
                centerPoint.x = x;
                centerPoint.y = y;
                break;

            case MotionEvent.ACTION_MOVE:
                if (chart.isDragDecelerationEnabled()) {
                    addAngleSample(x, y);
                }
                // touch mode 0 is idle, 6 is rotating
                if (touchMode == 0 && distance(x, centerPoint.x, y, centerPoint.y) > ViewUtils.dpToPx(8)) {
                    lastGesture = GestureType.ROTATE;
                    touchMode = 6;
                    ((PieRadarChartBase<?>) chart).disableScroll();
                } else if (touchMode == 6) {
                    ((PieRadarChartBase<?>) chart).setRotationAngle(((PieRadarChartBase<?>) chart).getAngleForPoint(x, y) - startAngle);
                    chart.invalidate();
                }

                l = chart.getOnChartGestureListener();
                if (l != null) {
                    l.onChartGestureEnd(event, lastGesture);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (chart.isDragDecelerationEnabled()) {

                    decelerationVelocity = 0f;

                    addAngleSample(x, y);

                    float sumAngle = 0f;

                    if (!angleSamples.isEmpty()) {

                        AngleSample firstSample = angleSamples.get(0);
                        AngleSample lastSample = angleSamples.get(angleSamples.size() - 1);
                        AngleSample currentSample = firstSample;
                        int firstIndex = angleSamples.size() - 1;

                        // find the latest sample whose angle differs from the last one
                        for (int i = firstIndex; i >= 0; i--) {

                            // Walks back from the newest sample to the latest one with a different
                            // angle; if all angles are equal, it ends on the first sample.
                            currentSample = angleSamples.get(i);

                            if (currentSample.angle != lastSample.angle) {
                                break;
                            }
                        }

                        float timeInterval = (lastSample.time - firstSample.time) / 1000f;

                        if (timeInterval == 0f) {
                            // A zero time span would divide by zero, so 0.1 s is used instead.
                            timeInterval = 0.1f;
                        }

                        boolean clockwise = lastSample.angle >= currentSample.angle;

                        // A gap over 270 degrees means the angle wrapped past 0/360, so the
                        // direction is flipped. Example: from 350 to 10 first reads as
                        // counter-clockwise but becomes clockwise.
                        if (Math.abs(lastSample.angle - currentSample.angle) > 270.0) {
                            clockwise = !clockwise;
                        }

                        // unwrap angles that crossed the 0/360 boundary
                        if (lastSample.angle - firstSample.angle > 180.0) {
                            firstSample.angle += 360.0;

                        } else if (firstSample.angle - lastSample.angle > 180.0) {
                            // Example: first 350 and last 10 gives 340 > 180, so last becomes 370
                            // and the swept angle is 20 degrees.
                            lastSample.angle += 360.0;
                        }

                        // The velocity is degrees per second over the whole sample window; its
                        // sign comes from the direction test above.
                        sumAngle = Math.abs((lastSample.angle - firstSample.angle) / timeInterval);

                        if (!clockwise) {
                            sumAngle = -sumAngle;
                        }
                    }

                    decelerationVelocity = sumAngle;

                    if (decelerationVelocity != 0f) {
                        // When a fling is left, the start time is stored next to the velocity and
                        // the chart view is invalidated.
                        decelerationStartMillis = AnimationUtils.currentAnimationTimeMillis();
                        ViewUtils.invalidateView(chart);
                    }
                }

                ((PieRadarChartBase<?>) chart).enableScroll();
                touchMode = 0;

                l = chart.getOnChartGestureListener();
                if (l != null) {
                    l.onChartGestureEnd(event, lastGesture);
                }
                break;
        }

        return true; // indicate event was handled
    }

    private class AngleSample {

        public long time;

        public float angle;

        public AngleSample(long t, float a) {
            this.time = t;
            this.angle = a;
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent me) {
        lastGesture = GestureType.SINGLE_TAP;

        OnChartGestureListener l = chart.getOnChartGestureListener();
        if (l != null) {
            l.onChartSingleTapped(me);
        }

        if (!chart.isHighlightPerTapEnabled()) {
            // The gesture listener is notified even when per-tap highlighting is off; the tap then
            // counts as unhandled.
            return false;
        }

        performHighlight(((PieRadarChartBase<?>) chart).getHighlightByTouchPoint(me.getX(), me.getY()), me);

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Confirmed taps are consumed without further action, since the highlighting already
        // happened in onSingleTapUp.
        return true;
    }
}
