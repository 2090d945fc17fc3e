/*
 * Exposes RVa to Java as a static WVa field.
 */
package unnamed

object SharedTransformHolder {
    @JvmField
    val sharedInstance: WVa = RVa
}
