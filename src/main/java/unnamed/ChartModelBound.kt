package unnamed

/**
 * A report calculator: computes its report model RM from the report's inputs.
 */
interface ChartModelBound<RM> {
    fun calculate(parameters: ChartInput): RM
}
