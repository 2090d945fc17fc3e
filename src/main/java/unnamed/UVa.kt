/*
 * Holds resume state for VVa.a. gb stores the incoming result, sets the sign bit of label while
 * keeping its lower bits, and calls VVa.a again with this object.
 */
package unnamed

@vTa(c = "kotlinx.coroutines.DeferredCoroutine", f = "Builders.common.kt", l = [99], m = "await\$suspendImpl")
class UVa(
        @JvmField val `this$0`: VVa,
        ta: jTa<Any?>?
) : tTa(ta) {

    @JvmField
    var jkc: Any? = null

    @JvmField
    var label: Int = 0

    @JvmField
    var result: Any? = null

    override fun gb(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return VVa.a(`this$0`, this)
    }

}
