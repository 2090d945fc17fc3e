/*
 * Fills, once at class load, a table from each GeneratedMessage.MethodToInvoke ordinal to a case
 * number from 1 to 8. The numbers follow the order of the assignments below, not the enum's
 * ordinals.
 */
package unnamed;

// Maps each method kind to a dense index for switch dispatch.
public class ProtoMethodDispatchMap
{
    /**
     * Sized to the enum's constant count, so any constant not assigned below keeps the default 0.
     */
    public static final int[] $SwitchMap$unnamed$GeneratedMessage$MethodToInvoke = new int[GeneratedMessage.MethodToInvoke.values().length];

    static {
        try {
            // Each assignment has its own try. A constant missing at run time then raises
            // NoSuchFieldError only for its own slot, which stays 0, while the other entries still
            // fill in.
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
