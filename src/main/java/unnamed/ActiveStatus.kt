@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.NotCompleted

/** The active state. */
object ActiveStatus : NotCompleted {
  /** Returns a string representation of this object. */
  override fun toString() = "Active"
}
