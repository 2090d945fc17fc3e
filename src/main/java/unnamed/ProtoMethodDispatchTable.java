/*
 * Builds at class load a table indexed by MethodToInvoke ordinal that holds case numbers 1 to 8
 * for the eight kinds listed below. All other slots stay 0.
 */
package unnamed;

// Maps each method kind to a dense index for switch dispatch.
public class ProtoMethodDispatchTable
{
    /**
     * One slot per enum constant, so any ordinal can be looked up without a bounds failure.
     */
    public static final int[] $SwitchMap$unnamed$GeneratedMessage$MethodToInvoke = new int[GeneratedMessage.MethodToInvoke.values().length];

    static {
        try {
            // Whatever ordinal NEW_MUTABLE_INSTANCE has, that slot receives 1. Each later try
            // assigns the next number, up to GET_PARSER receiving 8. A NoSuchFieldError from a
            // constant absent at run time is swallowed, so only that slot stays 0.
            $SwitchMap$unnamed$GeneratedMessage$MethodToInvoke[GeneratedMessage.MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$GeneratedMessage$MethodToInvoke[GeneratedMessage.MethodToInvoke.IS_INITIALIZED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$GeneratedMessage$MethodToInvoke[GeneratedMessage.MethodToInvoke.MAKE_IMMUTABLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$GeneratedMessage$MethodToInvoke[GeneratedMessage.MethodToInvoke.NEW_BUILDER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$GeneratedMessage$MethodToInvoke[GeneratedMessage.MethodToInvoke.VISIT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$GeneratedMessage$MethodToInvoke[GeneratedMessage.MethodToInvoke.MERGE_FROM_STREAM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$GeneratedMessage$MethodToInvoke[GeneratedMessage.MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$GeneratedMessage$MethodToInvoke[GeneratedMessage.MethodToInvoke.GET_PARSER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
