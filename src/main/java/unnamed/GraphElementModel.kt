/*
 * Holds one point of a glucose graph: its position, title, display color, highlight level and the
 * reading it came from. resolveHighlightColor turns that level into a themed color int.
 */
package unnamed

import android.content.Context
import com.freestylelibre2.app.ca.R
import org.joda.time.DateTime

data class GraphElementModel(
    val x: Long,
    val y: Int,
    val title: String,
    val color: GlucoseColor,
    val highlightColor: GlucoseLevel,
    val reading: GlucoseReading<DateTime>
) {

  /**
   * Set once at construction. It is not a constructor property, so data-class equality and copy
   * ignore it.
   */
  val isPlaceholderReading: Boolean = reading is GlucoseReading2

  fun resolveHighlightColor(context: Context): Int {
    // This when has no else branch, so a new GlucoseLevel or GlucoseColor value fails to compile
    // until it is mapped here. LOW and HIGH share the warning color.
    return when (highlightColor) {
      GlucoseLevel.VERY_HIGH -> ContextColors.getColor(context, R.color.theme_glucose_high)
      GlucoseLevel.HIGH -> ContextColors.getColor(context, R.color.theme_glucose_warn)
      GlucoseLevel.NORMAL -> ContextColors.getColor(context, R.color.theme_glucose_ok)
      GlucoseLevel.LOW -> ContextColors.getColor(context, R.color.theme_glucose_warn)
      GlucoseLevel.VERY_LOW -> ContextColors.getColor(context, R.color.theme_glucose_low)
      GlucoseLevel.NEW_SENSOR -> ContextColors.getColor(context, R.color.black)
      // With no highlight the point keeps its own display color.
      GlucoseLevel.NONE -> when (color) {
        GlucoseColor.VERY_LOW -> ContextColors.getColor(context, R.color.theme_glucose_low)
        GlucoseColor.GOOD -> ContextColors.getColor(context, R.color.graphLineColor)
      }
    }
  }

}
