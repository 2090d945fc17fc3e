/*
 * Holds one shared default instance, exposed to Java as a static field.
 */
package unnamed

interface Defaults {
    companion object {
        @JvmField
        val DEFAULT_INSTANCE : Defaults = DefaultsImpl()
    }
}
