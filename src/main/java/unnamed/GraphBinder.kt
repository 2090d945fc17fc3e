package unnamed

/**
 * Marks a holder that ties chart data to the model of type T it was built from. Adds no members.
 */
interface GraphBinder<T : GraphData>
