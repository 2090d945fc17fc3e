package unnamed;

/**
 * Units carbohydrates are entered in. The value is the number stored for the unit in the notes
 * table (through EnumIdType), in parcels and in the old KEY_CARB_UNITS preference; callers also
 * test the ordinal, where 1 means servings.
 */
public enum CarbUnit implements CodedEnum {
    GRAMS(0),
    SERVINGS(1);

    public final int value;

    CarbUnit(int value) {
        this.value = value;
    }

    /**
     * Maps a stored number back to its unit. A null or unknown number, such as the -1 written
     * for a missing unit, gives null.
     */
    public static CarbUnit fromNumber(Number value) {
        if (value == null) {
            return null;
        }
        for (CarbUnit unit : values()) {
            if (unit.value == value.intValue()) {
                return unit;
            }
        }
        return null;
    }

    @Override
    public String getLabel() {
        return name();
    }

    @Override
    public int getCode() {
        return value;
    }
}
