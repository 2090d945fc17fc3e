/*
 * Interface that extends BaseMessage without declaring any further members.
 */
package unnamed;

public interface MessageExtension extends BaseMessage {
}
