/*
 * Computes a value on first read using double-checked locking. A volatile read returns the value
 * without locking once it is set. Otherwise the initializer runs inside synchronized on the given
 * lock, or on this when no lock is given, and is then dropped.
 */
package unnamed

import java.io.Serializable
import unnamed.UninitializedValue.UNINITIALIZED_VALUE

internal class LazyValue<T>(initializer: Initializer<T>, lock: Any? = null) : Lazy<T>, Serializable {
    override val value: T
        get() {
            val value = _value
            if (value !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST") return value as T
            }

            return synchronized(lock) {
                @Suppress("UNCHECKED_CAST")
                return if (_value !== UNINITIALIZED_VALUE) {
                    _value as T
                } else {
                    val typedValue = initializer!!.invoke()
                    _value = typedValue
                    // Dropping the initializer frees what it captured. If invoke throws, it stays
                    // set and the next read tries again.
                    initializer = null
                    typedValue
                }
            }
        }

    private var initializer: (() -> T)? = initializer
    @Volatile private var _value: Any? = UNINITIALIZED_VALUE
    private val lock = lock ?: this

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    override fun toString(): String {
        return when {
            // Reads value only once it is set, so toString never triggers the initializer.
            _value !== UNINITIALIZED_VALUE -> value.toString()
            else -> "Lazy value not initialized yet."
        }
    }

}
