/*
 * Data class holding the list of dates that carry data.
 */
package unnamed

import org.joda.time.LocalDate

data class CalendarModel(val daysWithData: List<LocalDate>) : ViewModelMarker
