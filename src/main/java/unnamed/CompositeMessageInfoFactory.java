/*
 * Combines several message info providers into one that answers for the first provider reporting
 * support for a class. Both methods scan the array in order, so when several providers support the
 * same class, the earliest one wins.
 */
package unnamed;

public final class CompositeMessageInfoFactory implements MessageInfoProvider {
    public MessageInfoProvider[] factories;

    public CompositeMessageInfoFactory(MessageInfoProvider... factories) {
        this.factories = factories;
    }

    @Override
    public final boolean isSupported(Class<?> clazz) {
        for (MessageInfoProvider factory : factories) {
            if (factory.isSupported(clazz)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final MessageLayout getFactory(Class<?> clazz) {
        for (MessageInfoProvider factory : factories) {
            if (factory.isSupported(clazz)) {
                return factory.getFactory(clazz);
            }
        }
        String valueOf = String.valueOf(clazz.getName());
        // Reached only when no provider accepts the class; the class name is appended to the
        // message.
        throw new UnsupportedOperationException(valueOf.length() != 0 ? "No factory is available for message type: ".concat(valueOf) : new String("No factory is available for message type: "));
    }
}
