/*
 * Builds a lookup table from each protobuf WireFormat.FieldType ordinal to a dense case number
 * from 1 to 18, so callers can switch on small fixed integers rather than on enum ordinals. The
 * table is filled once, in the static initializer, and any slot that is not assigned keeps the
 * value 0.
 */
package unnamed;

import com.google.protobuf.WireFormat;

/**
 * Maps field type ordinals to switch case indices.
 */
public final class FieldTypeSwitchMap {
    /**
     * Sized from the enum at runtime, so every ordinal of the loaded FieldType has a slot even if
     * that enum has more constants than are mapped here.
     */
    public static final int[] ordinalMap = new int[WireFormat.FieldType.values().length];

    static {
        // Each assignment has its own try, so a constant missing from the runtime enum raises
        // NoSuchFieldError for that entry alone, leaves its slot at 0, and the rest still fill;
        // for example, if DOUBLE had ordinal 0, slot 0 would hold 1.
        try {
            ordinalMap[WireFormat.FieldType.DOUBLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFormat.FieldType.FLOAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFormat.FieldType.INT64.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFormat.FieldType.UINT64.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFormat.FieldType.INT32.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFormat.FieldType.FIXED64.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFormat.FieldType.FIXED32.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFormat.FieldType.BOOL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFormat.FieldType.BYTES.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFormat.FieldType.UINT32.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFormat.FieldType.SFIXED32.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFormat.FieldType.SFIXED64.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFormat.FieldType.SINT32.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFormat.FieldType.SINT64.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFormat.FieldType.STRING.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFormat.FieldType.GROUP.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFormat.FieldType.MESSAGE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFormat.FieldType.ENUM.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
    }
}
