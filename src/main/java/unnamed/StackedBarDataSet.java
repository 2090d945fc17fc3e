package unnamed;

import android.graphics.Color;

import java.util.List;

public class StackedBarDataSet extends ChartDataSet implements ChartData {

    /**
     * maximum number of bars that are stacked on top of each other
     */
    public int stackSize = 1;

    public int highlightColor = Color.rgb(215, 215, 215);

    public float barSpace = 0f;

    public int barBorderColor = Color.BLACK;

    public int maxVisibleCount = 120;

    /**
     * array of labels used to describe the different values of the stacked bars
     */
    public String[] stackLabels = new String[]{"Stack"};

    /**
     * total number of values, each stacked value counted on its own
     */
    public int entryCount = 0;

    public StackedBarDataSet(List yVals, String label) {
        super(yVals, label);

        this.entryCount = 0;

        this.stackLabels = new String[]{"Stack"};

        this.highLightColor = Color.rgb(0, 0, 0);

        // The first pass sets stackSize to the longest yVals array, and it never drops below the
        // initial 1.
        for (int i = 0; i < yVals.size(); i++) {
            float[] vals = ((ChartEntry) yVals.get(i)).yVals;

            if (vals != null && vals.length > stackSize) {
                stackSize = vals.length;
            }
        }

        // In the second pass an entry without stacked values counts as one. For example, entries
        // with 3, null and 2 values give an entryCount of 6.
        entryCount = 0;

        for (int i = 0; i < yVals.size(); i++) {

            float[] vals = ((ChartEntry) yVals.get(i)).yVals;

            if (vals == null)
                entryCount++;
            else
                entryCount += vals.length;
        }
    }

    @Override
    public void addEntry(Entry e) {

        ChartEntry entry = (ChartEntry) e;

        // Null entries and NaN y values are ignored and leave the range unchanged.
        if (entry == null || Float.isNaN(entry.getY()))
            return;

        if (entry.yVals == null) {
            if (entry.getY() < yMin)
                yMin = entry.getY();

            if (entry.getY() > yMax)
                yMax = entry.getY();
        } else {

            // Stacked entries widen the range using -posX as the lower bound and posY as the upper
            // bound, not getY.
            if (-entry.posX < yMin)
                yMin = -entry.posX;

            if (entry.posY > yMax)
                yMax = entry.posY;
        }

        updateRange(entry);
    }

    /**
     * Returns true if this DataSet is stacked (stacksize > 1)
     *
     * @return
     */
    public boolean isStacked() {
        return stackSize > 1;
    }
}
