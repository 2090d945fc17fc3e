package unnamed;

public final class AccountEventSwitchMap {
    /**
     * Indexed by event type ordinal; types not listed below keep case 0.
     */
    public static final int[] $SwitchMap$unnamed$AccountEvent$Type = new int[AccountEvent.Type.values().length];

    static {
        $SwitchMap$unnamed$AccountEvent$Type[AccountEvent.Type.APP_ACCOUNT_ID_CHANGED.ordinal()] = 1;
        $SwitchMap$unnamed$AccountEvent$Type[AccountEvent.Type.NS_INVALID_DEVICE.ordinal()] = 2;
    }
}
