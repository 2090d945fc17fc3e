/*
 * Pairs an average-glucose model with its chart's weighted data as one GlucoseViewModel.
 */
package unnamed

data class AverageGlucoseViewModel(
    val model: AverageGlucoseModel,
    val chartData: WeightedList
) : GlucoseViewModel
