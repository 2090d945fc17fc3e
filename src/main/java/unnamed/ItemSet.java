/*
 * Serializable holder of handler and decorator arrays exposed as Iterables; every instance starts
 * with the shared empty static arrays.
 */
package unnamed;

import java.io.Serializable;

public final class ItemSet implements Serializable {

    public static final ItemHandler[] EMPTY_HANDLERS;

    public final ItemDecorator[] decorators;

    public final ItemHandler[] handlers;

    public final ItemHandler[] otherHandlers;

    static {
        EMPTY_HANDLERS = new ItemHandler[0];
    }
    static {
        // Assigning EMPTY_DECORATORS before its declaration is legal, and static blocks finish
        // before any instance initializer reads it.
        EMPTY_DECORATORS = new ItemDecorator[0];
    }
    {
        handlers = EMPTY_HANDLERS;
        // otherHandlers refers to the very same array as handlers.
        otherHandlers = handlers;
        decorators = EMPTY_DECORATORS;
    }

    public ItemSet()  {
    }

    public boolean hasDecorators() {
        int decoratorCount = decorators.length;
        return decoratorCount > 0;
    }

    public Iterable<ItemHandler> otherHandlerIterable() {
        return new ArrayIterable<>(otherHandlers);
    }

    public Iterable<ItemDecorator> decoratorIterable() {
        return new ArrayIterable<>(decorators);
    }

    public Iterable<ItemHandler> handlerIterable() {
        return new ArrayIterable<>(handlers);
    }

    public static final ItemDecorator[] EMPTY_DECORATORS;
}
