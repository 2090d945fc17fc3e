package unnamed

/** Supplies the given list. */
class ListHolder(
        /** The list to supply. */
        val items: List<Any?>
) : () -> List<Any?> {
  /**
   * Returns the same list instance on every call without copying.
   */
  override fun invoke(): List<Any?> = items
}
