/*
 * Holds constant defaults: vibration patterns, a timeout, an age cap, a low-alarm threshold, a
 * retention period, value ranges, durations and alarm configurations. Most are literals. The fixed
 * low threshold and the nonactionable and attenuation configurations are read from App.appState
 * during class initialization, and each nested holder initializes on its own first use, so their
 * values depend on when that first use happens.
 */
package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.AlarmConfiguration;
import com.renrorix.flashglucose.sensorabstractionservice.AttenuationConfiguration;
import com.renrorix.flashglucose.sensorabstractionservice.NonActionableConfiguration;
import com.torvodor.app.core.App;

import java.util.concurrent.TimeUnit;

import org.joda.time.Duration;
import org.joda.time.Years;

public final class SensorDefaults {
    public static final long[] shortVibrationPattern = {0, 200};
    public static final long[] mediumVibrationPattern = {0, 300};
    public static final long[] longVibrationPattern = {0, 600};
    public static final Long defaultTimeoutMillis = 20000L;
    public static final Years maxAgeYears = Years.years(50);
    /**
     * Read from App.appState when SensorDefaults loads, so the configuration must be ready
     * before this class is first used.
     */
    public static final int fixedLowAlarmThreshold = App.appState.getInt(ConfigKey.FixedLowAlarmDefaultThreshold);

    public static class DurationDefaults {
        /**
         * Ninety standard days of 24 hours each, which is 2,160 hours.
         */
        public static final Duration retentionPeriod = Duration.standardDays(90);
    }

    public static class RangeDefaults {
        public static final RangeValue<Double> glucoseRange = RangeValue.of(0.0d, 400.0d);
        public static final RangeValue<Double> lowRange = RangeValue.of(0.0d, 40.0d);
        public static final RangeValue<Float> trendRange = RangeValue.of(Float.valueOf(10.0f), Float.valueOf(15.0f));
    }

    public static class TimeDefaults {
        /**
         * All three are in minutes: 8 hours gives 480, 1 hour gives 60, and converting minutes to
         * minutes leaves 15 unchanged.
         */
        public static final long eightHourDurationMinutes = TimeUnit.HOURS.toMinutes(8);
        public static final long oneHourDurationMinutes = TimeUnit.HOURS.toMinutes(1);
        public static final long fifteenMinuteDurationMinutes = TimeUnit.MINUTES.toMinutes(15);
    }

    public interface ThresholdDefaults {
        public static final RangeValue<Integer> validRange = RangeValue.of(20, 500);
        /**
         * Four thresholds, two of them 70, all between the 20 and 500 bounds of validRange.
         */
        public static final int[] defaultThresholds = {70, 70, 180, 240};
    }

    public interface AlarmConfigDefaults {
        /**
         * 365 days is 31,536,000,000 milliseconds, beyond int range, which is why the field is a
         * long.
         */
        public static final long yearMillis = TimeUnit.DAYS.toMillis(365);
        /**
         * The 70 and 240 equal the first and last entries of ThresholdDefaults.defaultThresholds.
         */
        public static final AlarmConfiguration defaultLowHighAlarm = new AlarmConfiguration(70, 240);
        /**
         * Every value except the fixed -2.0 and 2.0 bounds comes from App.appState when this
         * interface is first used.
         */
        public static final NonActionableConfiguration nonActionableConfig = new NonActionableConfiguration(App.appState.getBoolean(ConfigKey.EnableNonActionableIcon), App.appState.getBoolean(ConfigKey.NAITrendArrow), App.appState.getBoolean(ConfigKey.NAIProjectedGlucose), App.appState.getInt(ConfigKey.MinimumActionableId), App.appState.getInt(ConfigKey.MinActionable), App.appState.getInt(ConfigKey.MaxActionable), -2.0d, 2.0d);
        public static final AttenuationConfiguration attenuationConfig = new AttenuationConfiguration(App.appState.getBoolean(ConfigKey.AttenuationEnableEsaDetection), App.appState.getBoolean(ConfigKey.AttenuationEnableLsaDetection), App.appState.getBoolean(ConfigKey.AttenuationEnableEsaCorrection), App.appState.getBoolean(ConfigKey.AttenuationEnableLsaCorrection));
    }
}
