package unnamed;

import com.torvodor.app.core.App;

public class TimedGlucoseValue {

    public long timestamp;
    public double glucoseValue;


    public TimedGlucoseValue(long timestamp, double glucoseValue) {
        this.timestamp = timestamp;
        this.glucoseValue = glucoseValue;
    }


    /**
     * With GlucoseMin 70 and GlucoseMax 180, values from 69 to 181 inclusive pass. Limits are read
     * again on every call.
     */
    public boolean isWithinRange() {
        // Determine if glucose value is within range, allowing
        // the glucose value to be one unit below min or above max.
        return ( glucoseValue >= (App.appState.getValue(ConfigKey.GlucoseMin) - 1) &&
                glucoseValue <= (App.appState.getValue(ConfigKey.GlucoseMax) + 1) );
    }

}
