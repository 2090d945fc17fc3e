package unnamed

/** The active state. */
object ActiveStatus : Status {
  /** Returns a string representation of this object. */
  override fun toString() = "Active"
}
