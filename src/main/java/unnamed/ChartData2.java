/*
 * Gathers a list of chart data sets and keeps their combined x and y extremes, plus separate y
 * extremes for the left and right axes. calcMinMax fills these public bound fields, and getYMin
 * and getYMax read them. The list constructor runs calcMinMax through notifyDataChanged; the
 * no-argument constructor leaves every bound at its sentinel until notifyDataChanged is called.
 * Each element is cast to ChartDataSet for values and counts and to CandleDataSet for axis
 * dependency and styling, so every element must be both types or the cast throws. The bulk setters
 * push text colour, formatter, typeface and y offset into every set.
 */
package unnamed;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * Base data class for data in the chart
 */
public abstract class ChartData2<T extends ConstrainedType<? extends Entry>> {

    public List<T> dataSets;

    /**
     * Each bound starts at an inverted sentinel, with maxima at -Float.MAX_VALUE and minima at
     * Float.MAX_VALUE, so the first compared value replaces it; a bound still at its sentinel
     * means no set contributed.
     */
    public float yMax = -Float.MAX_VALUE;

    public float yMin = Float.MAX_VALUE;

    public float xMax = -Float.MAX_VALUE;

    public float xMin = Float.MAX_VALUE;

    public float leftAxisMax = -Float.MAX_VALUE;

    public float leftAxisMin = Float.MAX_VALUE;

    public float rightAxisMax = -Float.MAX_VALUE;

    public float rightAxisMin = Float.MAX_VALUE;


    public ChartData2()
    {
       dataSets = new ArrayList<>();
    }

    /**
     * The list is stored as given and its bounds are computed at once, so later changes to the
     * list need a call to notifyDataChanged.
     */
    public ChartData2(List<T> dataSets) {
        this.dataSets = dataSets;
        notifyDataChanged();
    }

    /**
     * Call this method to let the ChartData know that the underlying data has changed.
     * Calling this performs all necessary recalculations needed when the contained data has changed.
     */
    public void notifyDataChanged() {
        calcMinMax();
    }

    /**
     * Calc minimum and maximum values over all DataSets.
     */
    public void calcMinMax() {

        // A null list leaves every bound at its previous value rather than resetting it.
        if (dataSets == null) {
            return;
        }

        // The overall bounds restart from their sentinels so that each call reflects only the
        // current sets; an empty list leaves them at the sentinels.
        yMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;

        for (T set : dataSets) {

            // Y extremes are read as fields and x extremes through getters; for example, sets with
            // y ranges 2..8 and 5..12 give yMin 2 and yMax 12.
            ChartDataSet dataSet = (ChartDataSet) set;

            if (yMax < dataSet.yMax)
                yMax = dataSet.yMax;

            if (yMin > dataSet.yMin)
                yMin = dataSet.yMin;

            if (xMax < dataSet.getXMax())
                xMax = dataSet.getXMax();

            if (xMin > dataSet.getXMin())
                xMin = dataSet.getXMin();

            if (((CandleDataSet) set).axisDependency == YAxis2.AxisDependency.LEFT) {
                if (leftAxisMax < dataSet.yMax)
                    leftAxisMax = dataSet.yMax;

                if (leftAxisMin > dataSet.yMin)
                    leftAxisMin = dataSet.yMin;
            } else {
                if (rightAxisMax < dataSet.yMax)
                    rightAxisMax = dataSet.yMax;

                if (rightAxisMin > dataSet.yMin)
                    rightAxisMin = dataSet.yMin;
            }
        }

        // left axis
        leftAxisMax = -Float.MAX_VALUE;
        leftAxisMin = Float.MAX_VALUE;
        rightAxisMax = -Float.MAX_VALUE;
        rightAxisMin = Float.MAX_VALUE;

        // The axis bounds are set back to their sentinels just above, so the two passes below
        // alone decide the final left and right values. The first LEFT set seeds the left bounds,
        // which then widen over every LEFT set; with no LEFT set they stay at the sentinels.
        T firstLeft = null;

        for (T dataSet : dataSets) {
            if (((CandleDataSet) dataSet).axisDependency == YAxis2.AxisDependency.LEFT) {
                firstLeft = dataSet;
                break;
            }
        }

        if (firstLeft != null) {
            leftAxisMax = ((ChartDataSet) firstLeft).yMax;
            leftAxisMin = ((ChartDataSet) firstLeft).yMin;

            for (T dataSet : dataSets) {
                if (((CandleDataSet) dataSet).axisDependency == YAxis2.AxisDependency.LEFT) {
                    if (((ChartDataSet) dataSet).yMin < leftAxisMin)
                        leftAxisMin = ((ChartDataSet) dataSet).yMin;

                    if (((ChartDataSet) dataSet).yMax > leftAxisMax)
                        leftAxisMax = ((ChartDataSet) dataSet).yMax;
                }
            }
        }

        // Works like the left pass, but only for sets whose dependency is RIGHT.
        T firstRight = null;

        for (T dataSet : dataSets) {
            if (((CandleDataSet) dataSet).axisDependency == YAxis2.AxisDependency.RIGHT) {
                firstRight = dataSet;
                break;
            }
        }

        if (firstRight != null) {

            rightAxisMax = ((ChartDataSet) firstRight).yMax;
            rightAxisMin = ((ChartDataSet) firstRight).yMin;

            for (T dataSet : dataSets) {
                if (((CandleDataSet) dataSet).axisDependency == YAxis2.AxisDependency.RIGHT) {
                    if (((ChartDataSet) dataSet).yMin < rightAxisMin)
                        rightAxisMin = ((ChartDataSet) dataSet).yMin;

                    if (((ChartDataSet) dataSet).yMax > rightAxisMax)
                        rightAxisMax = ((ChartDataSet) dataSet).yMax;
                }
            }
        }
    }

    /**
     * returns the number of DataSets this object contains
     */
    public int getDataSetCount() {
        if (dataSets == null) {
            return 0;
        }
        return dataSets.size();
    }

    /**
     * Falls back to the opposite axis when the requested axis has no sets, shown by its min still
     * being at the sentinel, so a chart with only right-side sets still gets a left range; if
     * neither axis has sets, the sentinel is returned.
     */
    public float getYMin(YAxis2.AxisDependency axis) {
        if (axis == YAxis2.AxisDependency.LEFT) {
            if (leftAxisMin == Float.MAX_VALUE) {
                return rightAxisMin;
            } else {
                return leftAxisMin;
            }
        } else {
            if (rightAxisMin == Float.MAX_VALUE) {
                return leftAxisMin;
            } else {
                return rightAxisMin;
            }
        }
    }

    /**
     * Mirrors getYMin, but tests the max sentinel instead.
     */
    public float getYMax(YAxis2.AxisDependency axis) {
        if (axis == YAxis2.AxisDependency.LEFT) {
            if (leftAxisMax == -Float.MAX_VALUE) {
                return rightAxisMax;
            } else {
                return leftAxisMax;
            }
        } else {
            if (rightAxisMax == -Float.MAX_VALUE) {
                return leftAxisMax;
            } else {
                return rightAxisMax;
            }
        }
    }

    /**
     * Returns the DataSet object with the given index, or null if the index is out of range.
     */
    public T getDataSetByIndex(int index) {

        // A null list also yields null here.
        if (dataSets == null || index < 0 || index >= dataSets.size()) {
            return null;
        }
        return dataSets.get(index);
    }

    /**
     * Sets the colour of the value labels of all data sets (its callers pass their text colour).
     */
    public void setColors(int color) {

        for (T ds : dataSets) {
            ((CandleDataSet) ds).setTextColor(color);
        }
    }

    /**
     * Sets a custom ValueFormatter for all DataSets.
     */
    public void setValueFormatter(ValueFormatter2 f) {
        // A null formatter is ignored, leaving each set's current formatter in place.
        if (f == null) {
            return;
        } else {
            for (T set : dataSets)
                ((CandleDataSet) set).setValueFormatter(f);
        }
    }

    public void setValueTypeface(Typeface tf) {
        for (T set : dataSets)
            ((CandleDataSet) set).valueTypeface = tf;
    }

    public void applyYOffset(float yOff)
    {
        for(T set : dataSets)
        {
            ((CandleDataSet) set).applyYOffset(yOff);
        }
    }

    public Entry getEntryForHighlight(Highlight highlight) {

        // The entry is looked up in the indexed set by the highlight's x value, with its y value
        // passed along.
        if (highlight.dataSetIndex >= dataSets.size())
            return null;
        else {
            return ((ChartDataSet) dataSets.get(highlight.dataSetIndex)).getEntryForXValue(highlight.x, highlight
                            .y);
        }
    }

    /**
     * Returns the DataSet with the largest entry count.
     */
    public T getMaxEntryCountSet() {

        if (dataSets == null || dataSets.isEmpty()) {
            return null;
        }

        // Seeding with the first set means a tie keeps the earliest set, since only a strictly
        // larger count replaces it.
        T max = dataSets.get(0);

        for (T set : dataSets) {
            if (((ChartDataSet) set).getEntryCount() > ((ChartDataSet) max).getEntryCount())
                max = set;
        }

        return max;
    }

    /**
     * Returns the total entry count across all DataSet objects this data object contains.
     */
    public int getEntryCount() {

        // Adds up the per-set counts; an empty list gives 0.
        int count = 0;

        for (T set : dataSets) {
            count += ((ChartDataSet) set).getEntryCount();
        }

        return count;
    }
}
