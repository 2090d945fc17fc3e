/*
 * Formats float values with a fixed count of decimal places and digit grouping, using one
 * DecimalFormat that setDecimalPlaces rebuilds. getFormattedValue uses only the value and ignores
 * the entry, index and handler arguments.
 */
package unnamed;

import java.text.DecimalFormat;

public class DecimalPlacesFormatter implements ValueFormatter2 {
  public DecimalFormat formatter;

  public DecimalPlacesFormatter(int decimalPlaces) {
    this.setDecimalPlaces(decimalPlaces);
  }

  public void setDecimalPlaces(int decimalPlaces) {

    StringBuffer buf = new StringBuffer();

    // A count of zero or less leaves the suffix empty, giving whole numbers; a count of 2 yields
    // ".00".
    for (int i = 0; i < decimalPlaces; i++) {
      if (i == 0) {
        buf.append(".");
      }

      buf.append("0");
    }

    // built a decimalformat e.g. ###,###,###,##0.000 to display
    // 3 decimal places
    formatter = new DecimalFormat("###,###,###,##0" + buf.toString());
  }

  @Override
  public String getFormattedValue(float value, Entry entry, int dataSetIndex, ZoomMatrixHelper viewPortHandler) {

    return formatter.format(value);
  }
}
