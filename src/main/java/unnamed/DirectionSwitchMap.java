/*
 * Lookup table for switch statements over TraversalOrder: it is sized to cover every constant,
 * maps TOP_DOWN's ordinal to case 1 and BOTTOM_UP's to case 2, and leaves any other constant at 0.
 */
package unnamed;

public final class DirectionSwitchMap
{
    public static final int[] $SwitchMap$unnamed$TraversalOrder;
    
    static {
        $SwitchMap$unnamed$TraversalOrder = new int[TraversalOrder.values().length];
        DirectionSwitchMap.$SwitchMap$unnamed$TraversalOrder[TraversalOrder.TOP_DOWN.ordinal()] = 1;
        DirectionSwitchMap.$SwitchMap$unnamed$TraversalOrder[TraversalOrder.BOTTOM_UP.ordinal()] = 2;
    }
}
