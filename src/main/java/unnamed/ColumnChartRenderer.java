package unnamed;

import com.torvodor.app.ui.widget.mpchart.ColumnChart;

/**
 * X axis renderer for a ColumnChart, using the transformer of the left axis.
 */
public class ColumnChartRenderer extends XAxisRendererBase {

    public ColumnChartRenderer(ColumnChart chart) {
        super(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis2.AxisDependency.LEFT), chart);
    }
}
