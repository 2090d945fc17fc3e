/*
 * An Error subtype that always carries both a message and a non-null cause.
 */
package unnamed

class InvariantError(message: String, cause: Throwable) : Error(message, cause)
