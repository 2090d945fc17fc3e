// Stand-in for the chart library's x-axis renderer that takes its bar chart (MPAndroidChart's
// XAxisRendererHorizontalBarChart; no served library holds it under any name): only the constructor
// that ColumnChartRenderer calls. It keeps the chart and draws as the app's XAxisRenderer does.
package unnamed;

import com.github.mikephil.charting.charts.BarChart;

/** X axis renderer of a bar chart: holds the chart it renders for. */
public abstract class XAxisRendererBase extends XAxisRenderer {

    public final BarChart mChart;

    public XAxisRendererBase(ZoomMatrixHelper viewPortHandler, XAxis2 xAxis, PointTransformer trans, BarChart chart) {
        super(viewPortHandler, xAxis, trans);
        this.mChart = chart;
    }
}
