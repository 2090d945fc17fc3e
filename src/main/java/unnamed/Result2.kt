package unnamed

import java.io.Serializable

/**
 * A discriminated union that encapsulates a successful outcome with a value of type [T]
 * or a failure with an arbitrary [Throwable] exception.
 */
@JvmInline
public value class Result2<out T>(val value: Any?) : Serializable {

    /**
     * Only a Failure wrapper counts as failure, so a null value is still a success.
     */
    public val isSuccess: Boolean inline get() = value !is Failure

    /**
     * Returns the encapsulated [Throwable] exception if this instance represents a failure or `null`
     * if it is [success][isSuccess].
     */
    public fun exceptionOrNull(): Throwable? =
            when (value) {
                is Failure -> value.exception
                else -> null
            }

    /**
     * Wrapping the Throwable lets a failure be told apart from a success whose value is a
     * Throwable; equality follows the exception.
     */
    class Failure(
        @JvmField
        public val exception: Throwable
    ) : Serializable {
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }
}
