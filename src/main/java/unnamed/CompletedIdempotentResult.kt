/*
 * Mutable holder for one result value, which toString prints inside brackets.
 */
package unnamed

internal class CompletedIdempotentResult {
    @JvmField var result: Any? = null

    override fun toString(): String = "CompletedIdempotentResult[$result]"
}
