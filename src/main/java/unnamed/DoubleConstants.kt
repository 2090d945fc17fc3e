package unnamed

/**
 * Holds the "Not a Number" (NaN) value of Double type.
 */
object DoubleConstants {
    /**
     * A constant holding the "Not a Number" (NaN) value of Double type.
     */
    @JvmStatic
    val NaN: Double = Double.NaN
}
