/*
 * Turns an axis value into a label by using it as an index into a copy of the given label
 * collection. It returns labels[round(value)] only when rounding and truncation give the same
 * index and that index is in range; otherwise it returns "". For example, 2.3 gives labels[2],
 * while 1.6 rounds to 2 but truncates to 1 and so gives "". A null collection leaves the array
 * empty, so every value gives "".
 */
package unnamed;

import java.util.Collection;

public class LabelAxisFormatter implements ValueFormatter {

    public String[] labels = new String[0];
    public int labelCount = 0;

    public LabelAxisFormatter(Collection<String> labels) {
        if (labels != null) {
            String[] values = labels.toArray(new String[labels.size()]);
            this.labels = values != null ? values : new String[0];
            this.labelCount = this.labels.length;
        }
    }

    @Override
    public String getFormattedValue(float value, ChartAxis axis) {
        int index = Math.round(value);
        if (index < 0 || index >= labelCount || index != (int) value) {
            return "";
        } else {
            return labels[index];
        }
    }
}
