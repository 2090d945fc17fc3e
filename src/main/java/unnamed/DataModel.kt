package unnamed

/**
 * How much data a report page covers: the days of the chosen period and, of those, the days that
 * have any glucose reading.
 */
data class DataModel(
        val periodDays: Int,
        val daysWithData: Int) : PageModel
