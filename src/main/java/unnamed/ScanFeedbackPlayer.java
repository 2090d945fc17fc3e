package unnamed;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Sounds and vibrations while a sensor is scanned. The user's alert mode (sound and vibration, or
 * vibration only) and the phone's ringer decide whether a sound plays: with the ringer on
 * vibrate, and {@link #respectVibrateMode} set, only the vibration comes.
 */
public class ScanFeedbackPlayer implements ScanTracker {
    public final Context context;
    public final SoundPool soundPool;
    public final boolean vibrationSupported;
    /** The user's alert mode for scans. */
    public final Provider2<GlucoseMode> alertModeProvider;
    /** Whether a phone on vibrate plays no scan sound. */
    public boolean respectVibrateMode = true;
    /** The tone of a finished scan. */
    public final SoundEffect completionTone = SoundEffect.SCAN_FINISHED;

    private static ToneGenerator toneGenerator;

    public ScanFeedbackPlayer(Application application, SoundPool soundPool, boolean vibrationSupported,
                              Provider2<GlucoseMode> alertModeProvider) {
        this.context = application;
        this.soundPool = soundPool;
        this.vibrationSupported = vibrationSupported;
        this.alertModeProvider = alertModeProvider;
    }

    /** Plays {@code effect}'s tone once on the notification stream. */
    public static synchronized void play(Context context, SoundEffect effect) {
        try {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            }
            toneGenerator.startTone(effect.tone, effect.durationMs);
        } catch (RuntimeException e) {
            Logger.e(e, "Scan tone could not be played");
        }
    }

    /**
     * The feedback for {@code effect} as the settings allow: a vibration where the phone can
     * vibrate, and the tone unless the alert mode is vibration only or the phone is on vibrate
     * (when that is respected) or silent.
     */
    public void playWithSettings(Context context, SoundEffect effect, SoundEffect fallback) {
        SoundEffect chosen = effect != null ? effect : fallback;
        if (vibrationSupported) {
            vibrate(context, chosen.vibrationMs);
        }
        if (alertModeProvider.get() == GlucoseMode.VIBE_ONLY) {
            return;
        }
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audio != null ? audio.getRingerMode() : AudioManager.RINGER_MODE_NORMAL;
        if (ringerMode == AudioManager.RINGER_MODE_SILENT
                || (ringerMode == AudioManager.RINGER_MODE_VIBRATE && respectVibrateMode)) {
            return;
        }
        play(context, chosen);
    }

    @Override
    public synchronized void stop() {
        synchronized (ScanFeedbackPlayer.class) {
            if (toneGenerator != null) {
                toneGenerator.stopTone();
            }
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    private static void vibrate(Context context, long durationMs) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(durationMs);
        }
    }
}
