package unnamed

class DualValueList(highValues: List<pC>, val lowValues: List<pC>, label: String?) : rC(highValues, label) {
    /**
     * Out-of-range indices, including negative ones, give null instead of throwing.
     */
    fun getValueAt(index: Int): pC? {
        return if(index in lowValues.indices) lowValues[index] else null
    }
}
