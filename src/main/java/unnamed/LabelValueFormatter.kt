/*
 * Chart formatter that shows the entry's AverageGlucoseElementModel title when its y is positive,
 * and otherwise shows an empty label.
 */
package unnamed

class LabelValueFormatter:ValueFormatter2 {
    override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ZoomMatrixHelper?): String {
        val model = entry?.data as? AverageGlucoseElementModel
        if(model != null && model.y > 0){
            return model.title
        }
        return ""
    }

}
