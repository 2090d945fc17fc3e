/*
 * Declares an empty marker interface, parameterized by a message type, that has no methods.
 */
package unnamed;

public interface Message2<MessageType> {
}
