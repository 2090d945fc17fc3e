/*
 * STAND-IN for the bar renderer of the chart library MPAndroidChart
 * (com.github.mikephil.charting.renderer.BarChartRenderer), which is not served on Maven Central.
 * The chart stand-ins draw their bars themselves, so this only keeps what it is given.
 */
package unnamed;

import com.github.mikephil.charting.charts.BarChart;

/** Bar renderer a bar chart installs: holds its chart, animator and content-area handler. */
public class BarChartRenderer {

    public final BarChart chart;
    public final Object animator;
    public final ZoomMatrixHelper viewPortHandler;

    public BarChartRenderer(BarChart chart, Object animator, ZoomMatrixHelper viewPortHandler) {
        this.chart = chart;
        this.animator = animator;
        this.viewPortHandler = viewPortHandler;
    }
}
