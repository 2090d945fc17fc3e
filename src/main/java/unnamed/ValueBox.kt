package unnamed

/**
 * A mutable box with a single property.
 */
class ValueBox<T>(
        @JvmField var value: T) {

    /**
     * Equal when both boxes hold equal values; a null value hashes to 0.
     */
    override fun equals(other: Any?): Boolean = this === other || other is ValueBox<*> && value == other.value

    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String = "Out(value=${value})"
}
