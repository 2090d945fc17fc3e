package unnamed

/**
 * Marks the view model a glucose report chart is bound from: its model with the chart data built
 * from it. Adds no members.
 */
interface GlucoseViewModel
