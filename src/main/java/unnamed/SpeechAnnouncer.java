package unnamed;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.renrorix.flashglucose.sensorabstractionservice.TrendArrow;
import com.torvodor.app.R;
import com.torvodor.app.core.App;

import org.joda.time.DateTime;

/**
 * Speaks a scan result aloud (text-to-speech setting on): the glucose value, its unit and the
 * trend, or LO or HI alone. The engine starts at construction and speaks once it is ready; the owner stops and shuts
 * down {@link #textToSpeech} when the announcement is no longer wanted.
 */
public class SpeechAnnouncer {

    /** The engine speaking this announcement; null once the owner has released it. */
    public TextToSpeech textToSpeech;

    /** What is spoken. */
    public final String text;

    public SpeechAnnouncer(Context context, GlucoseReading2<DateTime> reading, GlucoseUnit glucoseUnit) {
        this.text = buildText(context, reading, glucoseUnit);
        textToSpeech = new TextToSpeech(context, status -> {
            TextToSpeech engine = textToSpeech;
            if (status == TextToSpeech.SUCCESS && engine != null) {
                engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, "scanResult");
            } else {
                Logger.i("Text to speech not available, status = %d", status);
            }
        });
    }

    /**
     * The spoken text, e.g. "105 milligrams per deciliter, rising"; a value beyond the sensor's
     * range is told as the screen shows it, "LO" or "HI", without a unit or trend.
     */
    public static String buildText(Context context, GlucoseReading2<DateTime> reading, GlucoseUnit glucoseUnit) {
        if (reading.glucoseValue < App.appState.getInt(ConfigKey.GlucoseMin)) {
            return context.getString(R.string.low);
        }
        if (reading.glucoseValue > App.appState.getInt(ConfigKey.GlucoseMax)) {
            return context.getString(R.string.high);
        }
        String value = context.getString(R.string.scanResultSpeech, GlucoseFormat.formatValue(reading.glucoseValue, glucoseUnit),
                context.getString(GlucoseFormat.unitNameRes(glucoseUnit)), context.getString(GlucoseFormat.volumeLabelRes(glucoseUnit)));
        int trendRes = trendTextRes(reading.trendArrow);
        return trendRes == 0 ? value : context.getString(R.string.scanResultSpeechWithTrend, value, context.getString(trendRes));
    }

    /** The spoken name of a trend; 0 when there is no trend to tell. */
    public static int trendTextRes(TrendArrow trendArrow) {
        if (trendArrow == null) {
            return 0;
        }
        switch (trendArrow) {
            case FALLING_QUICKLY:
                return R.string.trendSpeechFallingQuickly;
            case FALLING:
                return R.string.trendSpeechFalling;
            case STABLE:
                return R.string.trendSpeechStable;
            case RISING:
                return R.string.trendSpeechRising;
            case RISING_QUICKLY:
                return R.string.trendSpeechRisingQuickly;
            default:
                return 0;
        }
    }
}
