package unnamed;

/**
 * How a scan is signalled: with sound and vibration, or by vibration alone. VIBE_ONLY also makes
 * the scan screens read the sensor in NFC reader mode, which keeps the platform sound quiet.
 * The code is the index the old KEY_SCAN_SOUND preference held.
 */
public enum GlucoseMode {
    SOUND_AND_VIBE(0),
    VIBE_ONLY(1);

    public final int code;

    GlucoseMode(int code) {
        this.code = code;
    }

    /**
     * Maps an old preference index back to its mode. A null or unknown index gives null.
     */
    public static GlucoseMode fromNumber(Number code) {
        if (code == null) {
            return null;
        }
        for (GlucoseMode mode : values()) {
            if (mode.code == code.intValue()) {
                return mode;
            }
        }
        return null;
    }
}
