/*
 * STAND-IN for com.github.mikephil.charting.interfaces.dataprovider.ChartDataProvider of the chart
 * library MPAndroidChart, which is not served on Maven Central: what a renderer asks its chart.
 * Only the members the app's renderers call.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

/** A chart as its renderers see it: the x range currently in view. */
public interface ChartDataProvider {

    /** The lowest x value in view. */
    float getLowestVisibleX();

    /** The highest x value in view. */
    float getHighestVisibleX();
}
