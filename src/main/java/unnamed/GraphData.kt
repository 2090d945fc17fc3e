package unnamed

/**
 * Marks the data models a report or graph is drawn from (graph models, low glucose events, average
 * glucose). Adds no members.
 */
interface GraphData
