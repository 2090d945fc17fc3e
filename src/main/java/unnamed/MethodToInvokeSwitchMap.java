/*
 * Builds a table, indexed by the ordinal of a ProtoMessage.MethodToInvoke constant, that gives
 * eight named constants the numbers 1 to 8 so code can switch on small fixed integers. The static
 * initializer fills it once, and slots it does not set stay 0.
 */
package unnamed;

public class MethodToInvokeSwitchMap {
    /**
     * The table is sized from values() when the class loads, so any constant's ordinal indexes
     * inside it.
     */
    public static final int[] $SwitchMap$unnamed$ProtoMessage$MethodToInvoke = new int[ProtoMessage.MethodToInvoke.values().length];

    static {
        // Each assignment has its own try so that a constant missing at runtime raises
        // NoSuchFieldError for that entry alone. Its slot stays 0 while the other slots are still
        // filled.
        try {
            $SwitchMap$unnamed$ProtoMessage$MethodToInvoke[ProtoMessage.MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$ProtoMessage$MethodToInvoke[ProtoMessage.MethodToInvoke.IS_INITIALIZED.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$unnamed$ProtoMessage$MethodToInvoke[ProtoMessage.MethodToInvoke.MAKE_IMMUTABLE.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$unnamed$ProtoMessage$MethodToInvoke[ProtoMessage.MethodToInvoke.NEW_BUILDER.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$unnamed$ProtoMessage$MethodToInvoke[ProtoMessage.MethodToInvoke.VISIT.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $SwitchMap$unnamed$ProtoMessage$MethodToInvoke[ProtoMessage.MethodToInvoke.MERGE_FROM_STREAM.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            $SwitchMap$unnamed$ProtoMessage$MethodToInvoke[ProtoMessage.MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 7;
        } catch (NoSuchFieldError e7) {
        }
        try {
            // For example, if GET_PARSER has ordinal k, slot k holds 8.
            $SwitchMap$unnamed$ProtoMessage$MethodToInvoke[ProtoMessage.MethodToInvoke.GET_PARSER.ordinal()] = 8;
        } catch (NoSuchFieldError e8) {
        }
    }
}
