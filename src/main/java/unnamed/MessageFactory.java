/*
 * A parser type whose class initialization first calls ProtoRegistry.getLiteInstance().
 */
package unnamed;

public class MessageFactory<MessageType extends LazyMessageValue> implements ProtoParser<MessageType> {

    static {
        ProtoRegistry.getLiteInstance();
    }

}
