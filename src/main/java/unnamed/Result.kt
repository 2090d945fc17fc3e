package unnamed

/**
 * Empty marker interface parameterized by a result type.
 */
interface Result<out R>
