/*
 * Holds whether Java assertions are enabled for this class, read once.
 */
package unnamed

object AssertionFlags {
    @JvmField
    val ENABLED: Boolean = AssertionFlags::class.java.desiredAssertionStatus()
}
