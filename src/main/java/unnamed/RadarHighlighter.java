/*
 * Picks the radar-chart highlight nearest a touch at a given x index. It builds one highlight per
 * data set at that index, placed by polar offset from the chart center, then keeps the one whose
 * distance is closest to the touch value.
 */
package unnamed;

import com.github.mikephil.charting.charts.RadarChart;

import java.util.List;

public class RadarHighlighter extends ChartHighlighter2<RadarChart> {

    public RadarHighlighter(RadarChart chart) {
        super(chart);
    }

    @Override
    public Highlight getHighlight(int xIndex, float x, float y) {
        highlightBuffer.clear();

        float phaseX = chart.getAnimator().phaseX;
        float phaseY = chart.getAnimator().phaseY;

        float sliceangle = chart.getSliceAngle();

        // calculate the factor that is needed for transforming the value to
        // pixels
        float factor = chart.getFactor();

        // pOut is reused for every data set; its x and y are copied into each Highlight as floats.
        PointF2 pOut = PointF2.create(0.f,0.f);

        for (int i = 0; i < chart.getData().getDataSetCount(); i++) {

            RadarDataSet dataSet = ((RadarChartData) chart.getData()).getDataSetByIndex(i);

            Entry e = (RadarEntry) ((ChartDataSet) dataSet).values.get(xIndex);

            float entryIndex = xIndex;

            // Radius in pixels: for example, y 50, axis minimum 0, factor 2 and phaseY 0.5 give
            // 50.
            float dist = (e.getY() - chart.getYChartMin()) * factor * phaseY;

            ViewUtils.offsetPolar(chart.getCenterOffsets(), dist,
                    sliceangle * entryIndex * phaseX + chart.getRotationAngle(),
                        pOut);

            Highlight h = new Highlight(entryIndex, e.getY(), pOut.x, pOut.y, i, ((BaseDataSet) dataSet).axisDependency);

            highlightBuffer.add(h);
        }

        Highlight closestHighlight = null;
        {
            List<Highlight> highlights = highlightBuffer;

            float distAll = chart.f(x, y) / chart.getFactor();

            float minDist = Float.MAX_VALUE;

            for (int i = 0; i < highlights.size(); i++) {

                Highlight high = highlights.get(i);

                float dist = Math.abs(high.distance - distAll);

                // The strict comparison keeps the first of equal matches; with no data sets the
                // method returns null.
                if (dist < minDist) {
                    minDist = dist;
                    closestHighlight = high;
                }
            }
        }

        return closestHighlight;
    }
}
