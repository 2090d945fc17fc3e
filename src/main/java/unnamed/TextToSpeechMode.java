package unnamed;

import com.torvodor.app.R;

/**
 * Whether scan results are read out by text to speech. The code is the index the old
 * KEY_TEXT_TO_SPEECH preference held and the id the settings radio buttons take; the label is
 * the string resource shown for the mode.
 */
public enum TextToSpeechMode implements CodedEnum {
    OFF(0, R.string.alarm_config_off),
    ON(1, R.string.alarm_config_on);

    public final int code;
    /** String resource naming the mode. */
    public final int label;

    TextToSpeechMode(int code, int label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Maps a stored index or radio id back to its mode. A null or unknown number gives null.
     */
    public static TextToSpeechMode fromNumber(Number code) {
        if (code == null) {
            return null;
        }
        for (TextToSpeechMode mode : values()) {
            if (mode.code == code.intValue()) {
                return mode;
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
        return code;
    }
}
