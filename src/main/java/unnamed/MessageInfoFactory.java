/*
 * Supplies schema info for lite message classes. isSupported and getInfo use the same
 * assignability test, so a caller can check support before asking for info. getInfo obtains the
 * info from the class's default instance.
 */
package unnamed;

public final class MessageInfoFactory implements MessageInfoSource {
    public static final MessageInfoFactory INSTANCE = new MessageInfoFactory();

    public MessageInfoFactory() {
    }

    @Override
    public final boolean isSupported(Class<?> messageClass) {
        return LiteMessage.class.isAssignableFrom(messageClass);
    }

    @Override
    public final MessageSchemaInfo getInfo(Class<?> protoClass) {
        // A class that is not a LiteMessage fails at once with an IllegalArgumentException that
        // names it.
        if (!LiteMessage.class.isAssignableFrom(protoClass)) {
            String className = protoClass.getName();
            className = className.length() != 0 ? "Unsupported message type: ".concat(className) : new String("Unsupported message type: ");
            throw new IllegalArgumentException(className);
        }
        try {
            // Asks the class's default instance for its info through invokeMethod with code 3 and
            // casts the result.
            return (MessageSchemaInfo) LiteMessage.getDefaultInstance(protoClass.asSubclass(LiteMessage.class)).invokeMethod(3, null, null);
        }
        catch (Exception e) {
            String className = protoClass.getName();
            String message = "Unable to get message info for ";
            throw new RuntimeException(className.length() != 0 ? message.concat(className) : new String(message), e);
        }
    }
}
