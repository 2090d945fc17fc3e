/*
 * Builds the same ordinal-to-case table as MethodTypeDispatch: each LiteMessage.Invocation
 * constant listed gets a number from 1 to 8 in listing order. The table is sized to every
 * constant, so unlisted ones read as 0.
 */
package unnamed;

public class MethodTypeLookup {
    /**
     * Looked up by ordinal(), never by name, so its length follows Invocation.values().
     */
    public static final int[] $SwitchMap$unnamed$LiteMessage$Invocation = new int[LiteMessage.Invocation.values().length];

    static {
        // Separate try blocks keep one unresolvable constant from stopping the rest; its
        // NoSuchFieldError is swallowed and its slot keeps 0.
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
