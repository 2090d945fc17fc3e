/*
 * Maps each AccountEvents.EventType ordinal to a small case number: 1 for APP_ACCOUNT_ID_CHANGED,
 * 2 for NS_INVALID_DEVICE, and 0 for every other type.
 */
package unnamed;

public final class AccountEventSwitchMap {
    public static final int[] $SwitchMap$unnamed$AccountEvent$Type = new int[AccountEvents.EventType.values().length];

    static {
        $SwitchMap$unnamed$AccountEvent$Type[AccountEvents.EventType.APP_ACCOUNT_ID_CHANGED.ordinal()] = 1;
        $SwitchMap$unnamed$AccountEvent$Type[AccountEvents.EventType.NS_INVALID_DEVICE.ordinal()] = 2;
    }
}
