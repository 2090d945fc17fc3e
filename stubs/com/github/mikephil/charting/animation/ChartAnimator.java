/*
 * STAND-IN for com.github.mikephil.charting.animation.ChartAnimator of the chart library
 * MPAndroidChart, which is not served on Maven Central. The chart stand-ins do not animate, so
 * both phases stay 1 (everything fully drawn); only the members the app's renderers read.
 */
package com.github.mikephil.charting.animation;

/** The animation phases (0..1) the renderers scale x and y by. */
public class ChartAnimator {

    public float mPhaseX = 1f;
    public float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
