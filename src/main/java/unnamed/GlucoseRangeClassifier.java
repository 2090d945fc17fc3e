package unnamed;

import com.torvodor.app.core.App;

/**
 * Where a glucose value lies: outside the sensor's measurable range (LOW, HIGH), in a danger zone
 * (DANGER_LOW, DANGER_HIGH), or relative to the user's target range. The order runs from lowest to
 * highest (upload code relies on LOW being 0 and HIGH 6); NONE means no value.
 */
public enum GlucoseRangeClassifier {
    LOW,
    DANGER_LOW,
    BELOW_TARGET,
    NORMAL,
    ABOVE_TARGET,
    DANGER_HIGH,
    HIGH,
    NONE;

    /** Below this a value is treated as hypoglycaemic, in mg/dL. */
    public static final double DANGER_LOW_MG_PER_DL = 70.0;
    /**
     * Above this a value is treated as dangerously high, in mg/dL: the last bound of
     * SensorDefaults.ThresholdDefaults.defaultThresholds, above which Time in Target counts "very high".
     */
    public static final double DANGER_HIGH_MG_PER_DL = 240.0;

    /**
     * Classifies a value in mg/dL against the target range lower..upper (both inclusive), given in
     * unit (mg/dL when null). The measurable range comes from the app's GlucoseMin and
     * GlucoseMax settings when the app state is loaded.
     */
    public static GlucoseRangeClassifier classify(double valueMgPerDl, Number lower, Number upper, GlucoseUnit unit) {
        if (Double.isNaN(valueMgPerDl)) {
            return NONE;
        }
        double factor = (unit == null ? GlucoseUnit.MG_PER_DECILITER : unit).mgPerDeciliter;
        if (App.appState != null) {
            if (valueMgPerDl < App.appState.getInt(ConfigKey.GlucoseMin)) {
                return LOW;
            }
            if (valueMgPerDl > App.appState.getInt(ConfigKey.GlucoseMax)) {
                return HIGH;
            }
        }
        if (valueMgPerDl < DANGER_LOW_MG_PER_DL) {
            return DANGER_LOW;
        }
        if (valueMgPerDl > DANGER_HIGH_MG_PER_DL) {
            return DANGER_HIGH;
        }
        if (lower != null && valueMgPerDl < Math.round(lower.doubleValue() * factor)) {
            return BELOW_TARGET;
        }
        if (upper != null && valueMgPerDl > Math.round(upper.doubleValue() * factor)) {
            return ABOVE_TARGET;
        }
        return NORMAL;
    }

    /**
     * Same as {@link #classify(double, Number, Number, GlucoseUnit)} with the target range given
     * as one value.
     */
    public static GlucoseRangeClassifier classify(double valueMgPerDl, RangeValue<Float> target, GlucoseUnit unit) {
        return classify(valueMgPerDl, target == null ? null : target.lower, target == null ? null : target.upper, unit);
    }
}
