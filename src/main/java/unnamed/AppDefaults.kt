package unnamed

import com.torvodor.app.core.App
import java.util.Locale
import java.util.TimeZone
import org.joda.time.DateTimeZone

/**
 * The 'Android' and 'JODA' defaults for Locale and TimeZone,
 *  as well as the glucose range limits.
 */
object AppDefaults {
    //constants
    private val glucoseMin: Int =
        App.appState.getInt(ConfigKey.GlucoseMin)
    /**
     * Both limits are read from appState once, on first use of this object, and never refreshed.
     */
    private val glucoseMax: Int =
        App.appState.getInt(ConfigKey.GlucoseMax)
    /**
     * If GlucoseMax is 300, this is 301.
     */
    private val glucoseMaxPlusOne: Int =
        glucoseMax + 1
    val utcZone: DateTimeZone
        get() = DateTimeZone.UTC
    val defaultLocale: Locale
        get() = Locale.getDefault()

    fun getGlucoseMin() = glucoseMin
    fun getGlucoseMax() = glucoseMax
    fun getGlucoseMaxPlusOne() = glucoseMaxPlusOne
    /**
     * Read afresh from the system zone on each call.
     */
    fun getDefaultTimeZone(): DateTimeZone {
        return DateTimeZone.forTimeZone(TimeZone.getDefault())
    }

}
