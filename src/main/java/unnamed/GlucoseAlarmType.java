/*
 * Glucose alarm kinds, each with a fixed numeric value, plus a reverse lookup from that value back
 * to the constant.
 */
package unnamed;

/**
 * Glucose alarm types, each with its numeric value.
 */
public enum GlucoseAlarmType {
    HIGH_GLUCOSE(1),
    LOW_GLUCOSE(2),
    FIX_LOW_GLUCOSE(3),
    SIGNAL_LOSS(4),
    ALARMS_UNAVAILABLE(5);

    public final int value;

    GlucoseAlarmType(int value) {
        this.value = value;
    }

    /**
     * Maps 1..5 back to their constants through a fixed switch, so a new constant needs a case
     * here too. Any other value, such as 0 or 6, returns null, which callers must handle.
     */
    public static GlucoseAlarmType fromValue(int value) {
        final GlucoseAlarmType result;
        switch (value) {
            case 1:
                result = HIGH_GLUCOSE;
                break;
            case 2:
                result = LOW_GLUCOSE;
                break;
            case 3:
                result = FIX_LOW_GLUCOSE;
                break;
            case 4:
                result = SIGNAL_LOSS;
                break;
            case 5:
                result = ALARMS_UNAVAILABLE;
                break;
            default:
                result = null;
        }
        return result;
    }
}
