package unnamed

/**
 * Marks what a report page shows around its chart (its day counts, its summary). Adds no members.
 */
interface PageModel
