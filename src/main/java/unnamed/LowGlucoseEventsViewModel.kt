/*
 * Holds an events model together with its chart data as a GlucoseViewModel.
 */
package unnamed

data class LowGlucoseEventsViewModel(val model: LowGlucoseEventsModel, val chartData: WeightedList) : GlucoseViewModel {
}
