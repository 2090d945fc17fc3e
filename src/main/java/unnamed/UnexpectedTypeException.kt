/*
 * An open ClassCastException subtype that takes a message.
 */
package unnamed

open class UnexpectedTypeException(message: String) : ClassCastException(message) {
}
