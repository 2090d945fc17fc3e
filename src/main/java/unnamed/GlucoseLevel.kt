/*
 * Lists glucose level states in declaration order, from NONE through VERY_HIGH.
 */
package unnamed

enum class GlucoseLevel {
    NONE,
    NEW_SENSOR,
    VERY_LOW,
    LOW,
    NORMAL,
    HIGH,
    VERY_HIGH
}
