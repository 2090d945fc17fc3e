/*
 * Holds a lookup table sized to the number of GeneratedMessageLite.MethodToInvoke constants. It is
 * filled once at class load with case numbers 1 to 7 at fixed positions, and unfilled positions
 * stay 0. Each store has its own try, so one NoSuchFieldError leaves the other entries set.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;

public final class OrdinalSwitchMap {
    public static final int[] operationSwitchMap = new int[GeneratedMessageLite.MethodToInvoke.values().length];

    static {
        try {
            operationSwitchMap[3] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            operationSwitchMap[4] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            operationSwitchMap[2] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            operationSwitchMap[5] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            operationSwitchMap[6] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            operationSwitchMap[0] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            operationSwitchMap[1] = 7;
        } catch (NoSuchFieldError unused7) {
        }
    }
}
