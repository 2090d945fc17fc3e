package unnamed;

import android.media.ToneGenerator;

/**
 * The feedback sounds of a scan, each a short system tone.
 */
public enum SoundEffect {
    SCAN_STARTED(ToneGenerator.TONE_PROP_BEEP, 120, 60L),
    SCAN_FINISHED(ToneGenerator.TONE_PROP_ACK, 250, 200L);

    /** The ToneGenerator tone. */
    public final int tone;
    /** How long the tone sounds, ms. */
    public final int durationMs;
    /** How long the phone vibrates with it, ms. */
    public final long vibrationMs;

    SoundEffect(int tone, int durationMs, long vibrationMs) {
        this.tone = tone;
        this.durationMs = durationMs;
        this.vibrationMs = vibrationMs;
    }
}
