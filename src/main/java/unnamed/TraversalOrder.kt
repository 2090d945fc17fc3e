/*
 * Enum with exactly two traversal directions: top-down and bottom-up.
 */
package unnamed

enum class TraversalOrder {
    TOP_DOWN,

    BOTTOM_UP
}
