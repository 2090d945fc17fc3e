package unnamed

/**
 * Declares no members; implementing it only tags a type.
 */
internal interface Marker
