/*
 * Builds a table once, at class initialization, indexed by the ordinals of
 * GeneratedMessageLite.MethodToInvoke, whose entries give consecutive case numbers 1 to 7.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;

public final class EnumOrdinalMap {

    public static final int[] ordinalMap;

    static {
        // Sized to the enum's value count so every ordinal is a valid index; entries not set below
        // stay 0, while, for example, ordinalMap[3] becomes 1 and ordinalMap[0] becomes 6.
        ordinalMap = new int[GeneratedMessageLite.MethodToInvoke.values().length];
        try {
            ordinalMap[3] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalMap[4] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            ordinalMap[2] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            ordinalMap[5] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            ordinalMap[6] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            ordinalMap[0] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            ordinalMap[1] = 7;
        } catch (NoSuchFieldError e7) {
        }
    }

}
