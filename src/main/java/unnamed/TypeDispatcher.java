/*
 * Ordinal 0 goes to the primary handler and ordinal 1 to the secondary, each getting the event and
 * flag unchanged. Any other ordinal is reported as unhandled.
 */
package unnamed;

/**
 * Routes an event to the handler matching the ordinal of its payload type.
 */
public class TypeDispatcher implements TypeHandler {

    public final PrimaryTypeHandler primaryHandler;
    public final SecondaryTypeHandler secondaryHandler;

    public TypeDispatcher(PrimaryTypeHandler primary, SecondaryTypeHandler secondary) {
        this.primaryHandler = primary;
        this.secondaryHandler = secondary;
    }

    @Override
    public boolean handle(TypedEvent initialEvent, boolean general) {
        // Payload and type must be non-null, otherwise this throws before any handler runs.
        int ordinal = initialEvent.payload.getType().ordinal();
        switch (ordinal) {
            case 0:
                primaryHandler.handle(initialEvent, general);
                // Returns true whatever the handler did, because handle's return value is ignored.
                return true;
            case 1:
                secondaryHandler.handle(initialEvent, general);
                return true;
            default:
                return false;
        }
    }
}
