package unnamed;

/**
 * Maps field type ordinals to switch case indices.
 */
public final class FieldTypeSwitchMap {
    public static final int[] ordinalMap = new int[WireFieldType.values().length];

    static {
        try {
            ordinalMap[WireFieldType.DOUBLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFieldType.FLOAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFieldType.INT64.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFieldType.UINT64.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFieldType.INT32.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFieldType.FIXED64.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFieldType.FIXED32.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFieldType.BOOL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFieldType.BYTES.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFieldType.UINT32.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFieldType.SFIXED32.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFieldType.SFIXED64.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFieldType.SINT32.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFieldType.SINT64.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFieldType.STRING.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFieldType.GROUP.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFieldType.MESSAGE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[WireFieldType.ENUM.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
    }
}
