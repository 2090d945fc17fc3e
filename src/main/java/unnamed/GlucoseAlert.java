/*
 * Holds one glucose alert setting and decides, for a reading given in mg/dL, whether the alarm
 * fires and whether the reading has moved back past the threshold by the tolerance. When isRaw is
 * set, the comparisons use the mg/dL values directly. Otherwise threshold, tolerance and reading
 * are each converted with GlucoseUnit.MMOL_PER_LITER_APPROXIMATE and rounded with MathUtil.round
 * before comparing. For a HIGH alert, isAlarmActive and isBeyondThreshold test above the
 * threshold, and isOutOfRange tests below threshold minus tolerance; any other direction mirrors
 * both.
 */
package unnamed;

public class GlucoseAlert {
    /**
     * Only isAlarmActive checks this flag; isOutOfRange and isBeyondThreshold ignore it.
     */
    public boolean enabled;
    public float threshold;
    public AlertDirection direction;
    /**
     * Kept in mg/dL like threshold; in mmol/L mode it is converted from MG_PER_DECILITER along
     * with the threshold.
     */
    public double tolerance;
    public boolean isRaw; // Raw if it is in mg/dL

    public GlucoseAlert(boolean enabled, float threshold, AlertDirection direction, double tolerance, boolean isRaw) {
        this.enabled = enabled;
        this.threshold = threshold;
        this.direction = direction;
        this.tolerance = tolerance;
        this.isRaw = isRaw;
    }

    /**
     * Converts an mg/dL value to mmol/L and rounds it at the given scale; isBeyondThreshold uses
     * scale 1 for both sides of its test.
     */
    public static double mgToMmolRounded(double glucose, int scale) {
        return MathUtil.round(GlucoseUnit.MMOL_PER_LITER_APPROXIMATE.convert(
                glucose, GlucoseUnit.MG_PER_DECILITER), scale);
    }

    /**
     * Returns true once the reading is past the threshold by more than tolerance, on the side away
     * from the alert. For example, a raw HIGH alert with threshold 180 and tolerance 10 gives true
     * for 169 (169 < 170) and false for 170, while a LOW alert needs more than 190.
     */
    public boolean isOutOfRange(double glucose) {
        if (isRaw) {
            return direction == AlertDirection.HIGH ?
                    (glucose < threshold - tolerance) :
                    (glucose > threshold + tolerance);
        } else {
            //perform the threshold check in mmol/L scale
            double thresholdMmol = MathUtil.round(
                    GlucoseUnit.MMOL_PER_LITER_APPROXIMATE.convert(
                            (double) threshold, GlucoseUnit.MG_PER_DECILITER), 1);
            double toleranceMmol;

            // Tolerance is rounded at scale 2 for HIGH and at scale 1 otherwise, and the limits
            // below match: the lower limit HIGH uses is rounded at scale 2, the upper one at scale
            // 1.
            if (direction == AlertDirection.HIGH) {
                toleranceMmol = MathUtil.round(
                        GlucoseUnit.MMOL_PER_LITER_APPROXIMATE.convert(
                                tolerance, GlucoseUnit.MG_PER_DECILITER), 2);
            } else {
                toleranceMmol = MathUtil.round(
                        GlucoseUnit.MMOL_PER_LITER_APPROXIMATE.convert(
                                tolerance, GlucoseUnit.MG_PER_DECILITER), 1);
            }

            double glucoseMmol = MathUtil.round(
                    GlucoseUnit.MMOL_PER_LITER_APPROXIMATE.convert(
                            glucose, GlucoseUnit.MG_PER_DECILITER), 1);

            // Example in mmol/L: thresholdMmol 10.0 and toleranceMmol 0.56 give a lower limit of
            // 9.44, so a HIGH alert reports 9.4 as out of range but not 9.5.
            double lowerBoundLimit = thresholdMmol - toleranceMmol;
            double upperBoundLimit = thresholdMmol + toleranceMmol;

            lowerBoundLimit = MathUtil.round(lowerBoundLimit, 2);
            upperBoundLimit = MathUtil.round(upperBoundLimit, 1);

            return direction == AlertDirection.HIGH ?
                    (glucoseMmol < lowerBoundLimit) :
                    (glucoseMmol > upperBoundLimit);
        }
    }

    /**
     * Same crossing test as isAlarmActive, but without the enabled flag or the zero-reading check,
     * so in raw mode a 0 reading counts as beyond a LOW threshold of 70.
     */
    public boolean isBeyondThreshold(double currMGDL) {
        if (isRaw) {
            return direction == AlertDirection.HIGH ? currMGDL > threshold : currMGDL < threshold;
        } else {
            double thresholdMmol = mgToMmolRounded(threshold, 1);
            double glucoseMmol = mgToMmolRounded(currMGDL, 1);

            return direction == AlertDirection.HIGH
                    ? (glucoseMmol > thresholdMmol)
                    : (glucoseMmol < thresholdMmol);
        }
    }

    /**
     * A reading of exactly 0 never raises the alarm in either direction. Otherwise the alarm needs
     * enabled plus a strict crossing, so a reading equal to the threshold (after rounding in
     * mmol/L mode) stays silent.
     */
    public boolean isAlarmActive(double currMGDL) {
        if (currMGDL == 0)
            return false;

        if (isRaw) {
            return enabled && (direction == AlertDirection.HIGH ? currMGDL > threshold : currMGDL < threshold);
        } else {
            // Converted and rounded inline at scale 1, the same as mgToMmolRounded(threshold, 1).
            double thresholdMmol = GlucoseUnit.MMOL_PER_LITER_APPROXIMATE.convert(
                    (double) threshold, GlucoseUnit.MG_PER_DECILITER);
            thresholdMmol = MathUtil.round(thresholdMmol, 1);
            double glucoseMmol = GlucoseUnit.MMOL_PER_LITER_APPROXIMATE.convert(
                    currMGDL, GlucoseUnit.MG_PER_DECILITER);
            glucoseMmol = MathUtil.round(glucoseMmol, 1);
            return enabled && (direction == AlertDirection.HIGH
                    ? (glucoseMmol > thresholdMmol)
                    : (glucoseMmol < thresholdMmol));
        }
    }

    @Override
    public String toString() {
        // Lists enabled, threshold, direction and tolerance, one per line; isRaw is left out.
        StringBuilder result = Strings.startBuilder("enabled= ");
        result.append(enabled).append("\n");
        result.append("threshold").append("= ").append(threshold).append("\n");
        result.append("direction").append("= ").append(direction).append("\n");
        result.append("tolerance").append("= ").append(tolerance);
        return result.toString();
    }
}
