/*
 * Builds a table that maps each LiteMessage.Invocation ordinal to a case number, 1 through 8 in
 * the order listed, for switch-style dispatch on invocation kinds. The array is sized to every
 * constant, and any slot not assigned here keeps 0.
 */
package unnamed;

public class MethodTypeDispatch {
    /**
     * Indexed by ordinal, so its length always matches the number of Invocation constants.
     */
    public static final int[] $SwitchMap$unnamed$LiteMessage$Invocation = new int[LiteMessage.Invocation.values().length];

    static {
        // Each assignment has its own try. If a constant fails to resolve at run time, only that
        // slot stays 0, the error is swallowed, and the remaining slots are still filled.
        try {
            $SwitchMap$unnamed$LiteMessage$Invocation[LiteMessage.Invocation.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LiteMessage$Invocation[LiteMessage.Invocation.IS_INITIALIZED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LiteMessage$Invocation[LiteMessage.Invocation.MAKE_IMMUTABLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LiteMessage$Invocation[LiteMessage.Invocation.NEW_BUILDER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LiteMessage$Invocation[LiteMessage.Invocation.VISIT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LiteMessage$Invocation[LiteMessage.Invocation.MERGE_FROM_STREAM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LiteMessage$Invocation[LiteMessage.Invocation.GET_DEFAULT_INSTANCE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$LiteMessage$Invocation[LiteMessage.Invocation.GET_PARSER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
