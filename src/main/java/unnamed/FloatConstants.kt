package unnamed

/** Constants of the type `Float`. */
object FloatConstants {
  /** A value that signifies that no valid [Float] value is available. */
  val NaN: Float = Float.NaN
}
