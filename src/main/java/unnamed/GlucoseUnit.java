package unnamed;

/**
 * Units a glucose concentration is shown and entered in. Readings are kept in mg/dL; each unit
 * holds how many mg/dL one of its units is worth, and {@link #convert} moves a value between
 * units.
 *
 * <p>The order is fixed: GlucoseFormat switches on the ordinal (0 is mg/dL, 1 and 2 are the
 * mmol/L variants) and the old KEY_GLUCOSE_UNITS preference held the index of the chosen unit
 * (0 for mg/dL, 1 for mmol/L).
 */
public enum GlucoseUnit {
    MG_PER_DECILITER(1.0),
    /** mmol/L with the rounded factor of 18 that the app uses for display and alarms. */
    MMOL_PER_LITER_APPROXIMATE(18.0),
    /** mmol/L with the factor from the molar mass of glucose, 180.156 g/mol. */
    MMOL_PER_LITER(18.0156),
    /** mg/dL with one decimal place; the account server counts it as mg/dL. */
    MG_DL_POINT_ONE(1.0);

    /** How many mg/dL one of this unit is. */
    public final double mgPerDeciliter;

    GlucoseUnit(double mgPerDeciliter) {
        this.mgPerDeciliter = mgPerDeciliter;
    }

    /**
     * Converts a value expressed in {@code from} into this unit. A null {@code from} means mg/dL,
     * the unit readings and thresholds are stored in; a null value gives 0.0. For example
     * {@code MMOL_PER_LITER_APPROXIMATE.convert(70, MG_PER_DECILITER)} is 3.888...
     */
    public double convert(Number value, GlucoseUnit from) {
        if (value == null) {
            return 0.0;
        }
        GlucoseUnit source = (from == null) ? MG_PER_DECILITER : from;
        if (source == this) {
            return value.doubleValue();
        }
        return value.doubleValue() * source.mgPerDeciliter / mgPerDeciliter;
    }

    /**
     * Maps an old preference index back to its unit: 0 is mg/dL, 1 is mmol/L. A null or unknown
     * index gives null.
     */
    public static GlucoseUnit fromNumber(Number index) {
        if (index == null) {
            return null;
        }
        int i = index.intValue();
        GlucoseUnit[] values = values();
        return (i >= 0 && i < values.length) ? values[i] : null;
    }
}
