/*
 * NumberFormat for glucose readings whose unit is read from an injected provider on every format
 * call. Values go through GlucoseUnit.convert with MG_PER_DECILITER as target and are then printed
 * by a formatter chosen from the unit's ordinal: one fixed decimal for ordinals 1 and 2, whole
 * numbers otherwise. Static helpers pick string resources by the same ordinal rule, and a null
 * unit is everywhere treated as MG_PER_DECILITER. Parsing is not supported.
 */
package unnamed;

import com.freestylelibre2.app.ca.R;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

public class GlucoseFormat extends NumberFormat {

    public final Provider2<GlucoseUnit> units;

    public GlucoseFormat(Provider2<GlucoseUnit> units)  {
        this.units = units;
    }

    public static double toMgPerDeciliter(Number value, GlucoseUnit unit) {
        // Without a unit the number is used unchanged, and a null number becomes 0.0.
        if (unit == null) {
            return (value == null) ? 0.0 : value.doubleValue();
        } else {
            return unit.convert(value, GlucoseUnit.MG_PER_DECILITER);
        }
    }

    public static String formatValue(Number value, GlucoseUnit unit) {
        return formatterFor(unit).format(toMgPerDeciliter(value, unit));
    }

    public static int unitNameRes(GlucoseUnit unit) {
        // Ordinals 1 and 2 share the millimole resource; every other ordinal falls to milligrams.
        switch (ObjectDefaults.orDefault(unit, GlucoseUnit.MG_PER_DECILITER).ordinal()) {
            case 1:
            case 2:
                return R.string.millimole;
            default:
                return R.string.milligrams;
        }
    }

    public static int unitLabelRes(GlucoseUnit glucoseUnit) {
        switch (ObjectDefaults.orDefault(glucoseUnit, GlucoseUnit.MG_PER_DECILITER).ordinal()) {
            case 1:
            case 2:
                return R.string.mmol;
            default:
                return R.string.mgdl;
        }
    }

    public static int volumeLabelRes(GlucoseUnit unit) {
        switch (ObjectDefaults.orDefault(unit, GlucoseUnit.MG_PER_DECILITER).ordinal()) {
            case 1:
            case 2:
                return R.string.liter;
            default:
                return R.string.deciLiter;
        }
    }

    public static NumberFormat formatterFor(GlucoseUnit unit) {
        switch (ObjectDefaults.orDefault(unit, GlucoseUnit.MG_PER_DECILITER).ordinal()) {
            case 1:
            case 2: {
                // Built fresh on each call with the default locale; one minimum and maximum
                // fraction digit make 5 print as 5.0 and 5.67 as 5.7.
                NumberFormat formatter = NumberFormat.getNumberInstance();
                formatter.setMinimumFractionDigits(1);
                formatter.setMaximumFractionDigits(1);
                return formatter;
            }
            default:
                // Integer formatting drops the fraction, so 120.4 prints as 120.
                return NumberFormat.getIntegerInstance();
        }
    }

    public double convertValue(Number value) {
        return GlucoseFormat.toMgPerDeciliter(value, units.get());
    }

    @Override
    public StringBuffer format(double value, StringBuffer buffer, FieldPosition pos) {
        return formatterFor(units.get()).format(convertValue(value), buffer, pos);
    }

    @Override
    public StringBuffer format(long value, StringBuffer buffer, FieldPosition pos) {
        return formatterFor(units.get()).format(convertValue(value), buffer, pos);
    }

    @Override
    public Number parse(String string, ParsePosition position) {
        throw new UnsupportedOperationException("No need for parsing");
    }

    /**
     * @param value value to convert and format
     * @param delta positive to add, negative to subtract
     * @return formatted string according to current glucose unit
     */
    public String formatDelta(long value, int delta) {
        // Steps one display unit from the converted value: 0.1 for ordinals 1 and 2, 1 otherwise.
        // Only the sign of delta counts, so delta -5 on a displayed 5.6 gives 5.5, and delta 0
        // leaves the value unchanged.
        double displayedDecimal = convertValue(value);
        double smallestDecrement;
        switch (ObjectDefaults.orDefault(units.get(), GlucoseUnit.MG_PER_DECILITER).ordinal()) {
            case 1:
            case 2:
                smallestDecrement = 0.1;
                break;
            default:
                smallestDecrement = 1;
        }
        double newValue = displayedDecimal + (Math.signum(delta) * smallestDecrement);
        return formatterFor(units.get()).format(newValue);
    }
}
