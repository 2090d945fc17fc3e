/*
 * Line data set over the high entries that also keeps low entries, read by index.
 */
package unnamed

class DualValueList(highValues: List<Entry>, val lowValues: List<Entry>, label: String?) : LineDataSet(highValues, label) {
    fun getValueAt(index: Int): Entry? {
        return if(index in lowValues.indices) lowValues[index] else null
    }
}
