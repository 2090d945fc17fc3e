/*
 * STAND-IN for com.github.mikephil.charting.formatter.DefaultFillFormatter of the chart library
 * MPAndroidChart, which is not served on Maven Central: where the filled area under a line ends.
 * The library fills to zero, or to the axis bound when the set lies wholly on one side of zero;
 * the stand-in charts' axes start at zero, so the fill always runs to zero.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.interfaces.dataprovider.ChartDataProvider;

/** Fills a line's area down (or up) to zero. */
public class DefaultFillFormatter {

    /** The y value the fill of the data set runs to. */
    public float getFillLinePosition(Object dataSet, ChartDataProvider chart) {
        return 0f;
    }
}
