/*
 * STAND-IN for com.github.mikephil.charting.components.Legend of the chart library MPAndroidChart,
 * which is not served on Maven Central. The chart stand-ins draw no legend; it only keeps whether
 * one is shown, the one setting the app's charts make.
 */
package com.github.mikephil.charting.components;

import unnamed.ChartComponent;

/** Whether a chart shows its legend ({@link #enabled}), with the text settings of ChartComponent. */
public class Legend extends ChartComponent {
}
