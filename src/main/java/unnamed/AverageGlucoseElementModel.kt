/*
 * Immutable value pairing an x and y point with a title and a highlight level.
 */
package unnamed

data class AverageGlucoseElementModel(
    val x: Long,
    val y: Int,
    val title: String,
    val highlightColor: GlucoseLevel
)
