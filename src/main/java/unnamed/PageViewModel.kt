/*
 * Data-class page model: a data model, days-of-data text with its colour, and optional extra text.
 */
package unnamed

data class PageViewModel(
		val model: DataModel,
		val daysOfDataText: String,
		val daysOfDataTextColor: Int,
		val extraInfoText: String?) : PageModel
