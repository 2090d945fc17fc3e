/*
 * Renders chart data sets while limiting work to what is on screen and already revealed by the X
 * animation phase. isHighlightEnabled accepts a data set only when it is visible and draws values
 * or icons. isWithinAnimationRange compares an entry's list index against entry count times the
 * animator phase. The shared VisibleRange turns the chart's lowest and highest visible X values
 * into entry indices and scales their span by the clamped phase; its fields are overwritten on
 * each computeVisibleRange call and hold meaningful values only after one.
 */
package unnamed;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.ChartDataProvider;
import com.github.mikephil.charting.renderer.DataRenderer;

public abstract class BaseLineRenderer extends DataRenderer {

    public VisibleRange visibleRange = new VisibleRange();

    public BaseLineRenderer(ChartAnimator animator, ZoomMatrixHelper zoomMatrixHelper) {
        super(animator, zoomMatrixHelper);
    }

    /**
     * The argument must be a CandleDataSet at runtime or the cast throws ClassCastException; a
     * hidden set yields false even when values or icons are switched on.
     */
    public boolean isHighlightEnabled(ConstrainedType dataSet) {
        if (((CandleDataSet) dataSet).visible &&
                (((CandleDataSet) dataSet).drawValues || ((CandleDataSet) dataSet).drawIcons)) {
            return true;
        }

        return false;
    }

    // Assuming the i-th value will be shown as x-axis value i, this checks if the i-th value is going to
    // be visible already during animation, because it is less than <magicFactor>*100% of the maximum x-axis value.
    public boolean isWithinAnimationRange(Entry entry, EntryDataSet dataSet) {
        if (entry == null) {
            return false;
        } else {
            ChartDataSet data = (ChartDataSet) dataSet;
            // indexOf scans the list using equals; an entry not in the set gives -1, which passes
            // the check whenever maxX is zero or more.
            int i = data.entries.indexOf(entry);
            int entryCount = data.getEntryCount();
            float magicFactor = mAnimator.mPhaseX;
            // Example: 10 entries at phase 0.5 give maxX 5.0, so indices 0 to 4 pass and index 5
            // does not.
            float maxX = entryCount * magicFactor;
            return !(i >= maxX);
        }
    }

    public class VisibleRange {
        public int min;
        public int max;
        public int range;

        public VisibleRange() {
        }

        public void computeVisibleRange(ChartDataProvider dataProvider, Object dataSet) {
            // Clamping keeps an overshooting or negative phase from stretching or flipping the
            // range.
            float magicFactor = Math.max(0f, Math.min(1f, mAnimator.mPhaseX));
            float startX = dataProvider.getLowestVisibleX();
            float endX = dataProvider.getHighestVisibleX();
            Entry firstEntryInRange = ((ChartDataSet) dataSet).getEntryForXValue(startX, Float.NaN, ChartDataSet.Direction.DOWN);
            Entry lastEntryInRange = ((ChartDataSet) dataSet).getEntryForXValue(endX, Float.NaN, ChartDataSet.Direction.UP);
            // A missing edge entry falls back to index 0.
            min = firstEntryInRange == null ? 0 : ((ChartDataSet) dataSet).entries.indexOf(firstEntryInRange);
            max = lastEntryInRange == null ? 0 : ((ChartDataSet) dataSet).entries.indexOf(lastEntryInRange);
            // Example: min 20, max 60, phase 0.5 give range 20; the int cast truncates toward
            // zero.
            range = (int) ((max - min) * magicFactor);
        }
    }
}
