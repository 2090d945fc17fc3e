package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.freestylelibre2.app.ca.R;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.spec.ECFieldFp;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;

/**
 * Small static checks and helpers the app and its bundled library code share: argument checks,
 * the current time from a {@link TimeSource}, number and e-mail parsing, dialog and button
 * handling, stream error handling and coroutine scopes. Each method hands on to the JDK, Android,
 * joda-time or kotlinx where those do the work.
 */
public final class Preconditions {

    private Preconditions() {
    }

    // ---- Argument checks ----------------------------------------------------------------------

    /**
     * Returns {@code reference}, or throws NullPointerException with {@code errorMessage} when
     * it is null (the check generated provider methods make on their result).
     */
    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    /** Throws IllegalArgumentException when {@code expression} is false. */
    public static void checkArgument(boolean expression) {
        com.google.common.base.Preconditions.checkArgument(expression);
    }

    /**
     * Checks that {@code point} is a finite point of {@code curve}, a curve over a prime field:
     * both coordinates in [0, p) and y^2 = x^3 + ax + b (mod p). Throws otherwise.
     */
    public static void checkPointOnCurve(ECPoint point, EllipticCurve curve)
            throws GeneralSecurityException {
        if (!(curve.getField() instanceof ECFieldFp)) {
            throw new GeneralSecurityException("Only curves over prime order fields are supported");
        }
        BigInteger p = ((ECFieldFp) curve.getField()).getP();
        BigInteger x = point.getAffineX();
        BigInteger y = point.getAffineY();
        if (x == null || y == null) {
            throw new GeneralSecurityException("point is at infinity");
        }
        if (x.signum() == -1 || x.compareTo(p) >= 0) {
            throw new GeneralSecurityException("x is out of range");
        }
        if (y.signum() == -1 || y.compareTo(p) >= 0) {
            throw new GeneralSecurityException("y is out of range");
        }
        BigInteger lhs = y.multiply(y).mod(p);
        BigInteger rhs = x.multiply(x).add(curve.getA()).multiply(x).add(curve.getB()).mod(p);
        if (!lhs.equals(rhs)) {
            throw new GeneralSecurityException("Point is not on curve");
        }
    }

    // ---- Time ---------------------------------------------------------------------------------

    /** The clock's current instant as a DateTime in the clock's time zone. */
    public static DateTime now(TimeSource clock) {
        return new DateTime(clock.now(), DateTimeZone.forTimeZone(clock.getTimeZone()));
    }

    /** Same as {@link #now(TimeSource)}. */
    public static DateTime currentDateTime(TimeSource clock) {
        return now(clock);
    }

    /** Same as {@link #now(TimeSource)}. */
    public static DateTime currentTime(TimeSource clock) {
        return now(clock);
    }

    /** The length of {@code duration} in milliseconds. */
    public static long toMillis(Duration duration) {
        return duration.getMillis();
    }

    // ---- Numbers ------------------------------------------------------------------------------

    /**
     * Converts a glucose value in mg/dL to mmol/L with the factor of 18 the app uses for display
     * and alarms; for example 180 gives 10.
     */
    public static double toMmolPerLiter(double mgPerDeciliter) {
        return GlucoseUnit.MMOL_PER_LITER_APPROXIMATE.convert(mgPerDeciliter,
                GlucoseUnit.MG_PER_DECILITER);
    }

    /**
     * Parses a decimal typed by the user. The separator may be '.', ',' or the Arabic '٫'.
     * Blank or unparsable text gives null; for example " 2,5 " gives 2.5.
     */
    public static Double parseDouble(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        if (trimmed.isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(trimmed.replace(',', '.').replace('\u066B', '.'));
        } catch (NumberFormatException e) {
            // Digits of other scripts are left to the locale's own number format.
            try {
                ParsePosition position = new ParsePosition(0);
                Number number = NumberFormat.getInstance().parse(trimmed, position);
                if (number == null || position.getIndex() != trimmed.length()) {
                    throw new ParseException(trimmed, position.getIndex());
                }
                return number.doubleValue();
            } catch (ParseException e2) {
                return null;
            }
        }
    }

    /**
     * Formats a dose for an input field in the default locale: no grouping and at most one
     * fraction digit, as the field accepts; for example 2.0 gives "2" and 2.5 gives "2.5".
     * A null value gives an empty string.
     */
    public static String formatDouble(Double value) {
        if (value == null) {
            return "";
        }
        return decimalFormat(1).format(value);
    }

    /** The label of a carbohydrate unit: servings, or grams for any other. */
    public static int labelRes(CarbUnit unit) {
        return unit == CarbUnit.SERVINGS ? R.string.servings : R.string.grams;
    }

    /**
     * Formats a stored carbohydrate amount for its unit: whole grams (GRAMS or null), servings
     * with at most one fraction digit; for example 12.0 grams gives "12" and 2.5 servings "2.5".
     */
    public static String formatCarbs(CarbUnit unit, Double amount) {
        if (amount == null) {
            return "";
        }
        return decimalFormat(unit == CarbUnit.SERVINGS ? 1 : 0).format(amount);
    }

    /** A default-locale format without grouping and with up to {@code maxFractionDigits}. */
    private static DecimalFormat decimalFormat(int maxFractionDigits) {
        DecimalFormat format = new DecimalFormat();
        // The fields' patterns take ASCII digits only, so the locale's separator goes with them.
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        symbols.setZeroDigit('0');
        format.setDecimalFormatSymbols(symbols);
        format.setGroupingUsed(false);
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(maxFractionDigits);
        return format;
    }

    /**
     * Parses a number formatted with the default locale's number format, such as a glucose
     * value shown on screen. Text that does not start with a number gives NaN.
     */
    public static double parseNumber(String text) {
        if (text == null) {
            return Double.NaN;
        }
        try {
            return NumberFormat.getInstance().parse(text.trim()).doubleValue();
        } catch (ParseException e) {
            return Double.NaN;
        }
    }

    // ---- Text fields and buttons --------------------------------------------------------------

    /** Whether {@code email} is a well-formed e-mail address. Null or empty is not. */
    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Whether {@code text} is not a well-formed e-mail address (as {@link #isEmailValid} judges it). */
    public static boolean isInvalidEmail(CharSequence text) {
        return !isEmailValid(text == null ? null : text.toString());
    }

    /** The field's text without leading and trailing white space. */
    public static String trimmedText(TextView field) {
        CharSequence text = field.getText();
        return text == null ? "" : text.toString().trim();
    }

    /** Lets the user press {@code button} again. */
    public static void enableButton(View button) {
        button.setEnabled(true);
    }

    /** Stops the user from pressing {@code button} until it is enabled again. */
    public static void disableButton(View button) {
        button.setEnabled(false);
    }

    // ---- Dialogs ------------------------------------------------------------------------------

    /**
     * Dismisses {@code dialog} if it is showing. A dialog whose window has already gone (its
     * activity finished) is logged with {@code where} instead of crashing.
     */
    public static void dismissSafely(Dialog dialog, String where) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            Logger.TREE.w(e, "Unable to dismiss dialog in %s", where);
        }
    }

    /** Same as {@link #dismissSafely}. */
    public static void dismissDialog(Dialog dialog, String where) {
        dismissSafely(dialog, where);
    }

    /** Same as {@link #dismissSafely}; used when the owner is destroyed. */
    public static void release(Dialog dialog, String where) {
        dismissSafely(dialog, where);
    }

    /** Binds {@code action} to the accept button of the dialog's own layout (see {@link #bindButton}). */
    public static void bindPositiveButton(AlertDialog dialog, Function2<?, ?, ?> action) {
        bindButton(dialog, R.id.ll_alertDialog_accept, action);
    }

    /** Binds {@code action} to the cancel button of the dialog's own layout (see {@link #bindButton}). */
    public static void bindNegativeButton(AlertDialog dialog, Function2<?, ?, ?> action) {
        bindButton(dialog, R.id.ll_alertDialog_cancel, action);
    }

    /**
     * Sets a click listener on one of the shown dialog's buttons: it runs {@code action} (which
     * may be null) and then {@link #handleDialogButtonClick}. A dialog without that button is left
     * as it is.
     */
    @SuppressWarnings("unchecked")
    private static void bindButton(AlertDialog dialog, int buttonId, Function2<?, ?, ?> action) {
        Button button = dialog.findViewById(buttonId);
        if (button != null) {
            button.setOnClickListener(new DialogButtonClickListener(dialog,
                    (Function2<? super AlertDialog, ? super Integer, Unit>) action, button));
        }
    }

    /**
     * What every bound dialog button does after its own action: logs the button's text and
     * dismisses the dialog, as a plain AlertDialog button would.
     */
    public static void handleDialogButtonClick(AlertDialog dialog, String buttonText) {
        Logger.TREE.d("Dialog button clicked: %s", buttonText);
        dismissSafely(dialog, "dialog button");
    }

    // ---- Collections --------------------------------------------------------------------------

    /** Whether {@code collection} has at least one element; null has none. */
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /** Whether {@code index} is a valid position in {@code list}; a null list has none. */
    public static boolean isIndexValid(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    /** A new modifiable list holding just {@code item}. */
    public static <T> List<T> asList(T item) {
        List<T> list = new ArrayList<>(1);
        list.add(item);
        return list;
    }

    // ---- Coroutines ---------------------------------------------------------------------------

    /** A new scope for UI work: runs on the main thread and is cancelled with {@link #release}. */
    public static CoroutineScope createScope() {
        return CoroutineScopeKt.MainScope();
    }

    /** Cancels {@code scope} and all its coroutines, giving {@code reason} as the cause. */
    public static void release(CoroutineScope scope, String reason) {
        CoroutineScopeKt.cancel(scope, reason, null);
    }

    /**
     * The boolean system property {@code name}: true only for "true" in any case, and
     * {@code defaultValue} when the property is not set or may not be read.
     */
    public static boolean systemProp(String name, boolean defaultValue) {
        String value;
        try {
            value = System.getProperty(name);
        } catch (SecurityException e) {
            value = null;
        }
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /** Throws the exception held by a failed kotlin.Result value; any other value passes. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    // ---- Streams ------------------------------------------------------------------------------

    /**
     * Takes an error that no subscriber can receive any more: prints it and hands it to the
     * current thread's uncaught-exception handler.
     */
    public static void onError(Throwable error) {
        if (error == null) {
            error = new NullPointerException("onError called with null.");
        }
        error.printStackTrace();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, error);
        }
    }

    /**
     * Rethrows errors no code should catch (VirtualMachineError, ThreadDeath, LinkageError);
     * any other throwable returns normally.
     */
    @SuppressWarnings("deprecation")
    public static void throwIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }

    /** The task a scheduler should run for {@code run}; no decoration is installed, so itself. */
    public static Runnable decorate(Runnable run) {
        if (run == null) {
            throw new NullPointerException("run is null");
        }
        return run;
    }

    /** Disposes {@code disposable} unless it is null or already disposed. */
    public static void dispose(Disposable2 disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /** Disposes {@code disposable} unless it is null. */
    public static void dispose(Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /** Disposes an RxJava subscription unless it is null or already disposed. */
    public static void dispose(io.reactivex.disposables.Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /** Orders notes newest first by their wall-clock time. */
    public static int compareByTime(com.torvodor.app.database.NoteEntity first, com.torvodor.app.database.NoteEntity second) {
        return second.getDateTime().toLocalDateTime().compareTo(first.getDateTime().toLocalDateTime());
    }

    /**
     * The share, in whole percent (0 to 100), of {@code readings} below, above and within the target
     * range of {@code targets} (held in the chosen unit, the range's ends counting as within), in
     * that order. All three are 0 when there are no readings.
     */
    public static double[] computeStatistics(ProviderHolder2 targets, List<? extends GlucoseReading<DateTime>> readings) {
        double[] shares = new double[3];
        if (readings == null || readings.isEmpty()) {
            return shares;
        }
        double low = inMgPerDeciliter(targets, targets.minValueProvider);
        double high = inMgPerDeciliter(targets, targets.maxValueProvider);
        int below = 0;
        int above = 0;
        for (GlucoseReading<DateTime> reading : readings) {
            double value = reading.getGlucoseValue();
            if (value < low) {
                below++;
            } else if (value > high) {
                above++;
            }
        }
        int count = readings.size();
        shares[0] = Math.round(100.0 * below / count);
        shares[1] = Math.round(100.0 * above / count);
        shares[2] = Math.round(100.0 * (count - below - above) / count);
        return shares;
    }

    /**
     * One end of the target range of {@code targets}, which holds it in the chosen unit, in whole
     * mg/dL (3.9 mmol/L, shown for 70, is 70 again).
     */
    public static double inMgPerDeciliter(ProviderHolder2 targets, Preference2<Float> end) {
        return Math.round(GlucoseUnit.MG_PER_DECILITER.convert(end.get(), targets.getProvider()));
    }

    /**
     * The share, in whole percent, of the readings in each glucose range of the time-in-target
     * chart (its bars are labelled in percent). The bounds are
     * SensorDefaults.ThresholdDefaults.defaultThresholds with the target range of {@code targets}
     * as bounds 1 and 2 (in mg/dL, rounded). The ranges are: below bound 0; bound 0 up to, not
     * including, bound 1; bound 1 to bound 2 inclusive (the target range); then each next range
     * above the previous bound up to its bound inclusive; and above the last bound. Gives one share
     * per range, bounds + 1 in all; all 0 when there are no readings.
     */
    public static int[] countByRange(ProviderHolder2 targets, EventList readings) {
        int[] bounds = SensorDefaults.ThresholdDefaults.defaultThresholds.clone();
        bounds[1] = (int) Math.round(inMgPerDeciliter(targets, targets.minValueProvider));
        bounds[2] = (int) Math.round(inMgPerDeciliter(targets, targets.maxValueProvider));
        int[] counts = new int[bounds.length + 1];
        if (readings == null) {
            return counts;
        }
        for (GlucoseReading<DateTime> reading : readings) {
            double value = reading.getGlucoseValue();
            int range = bounds.length;
            if (value < bounds[0]) {
                range = 0;
            } else {
                for (int i = 1; i < bounds.length; i++) {
                    // Up to the target range's lower bound the upper end is exclusive; from the
                    // target range on it is inclusive.
                    if (i < 2 ? value < bounds[i] : value <= bounds[i]) {
                        range = i;
                        break;
                    }
                }
            }
            counts[range]++;
        }
        int total = readings.size();
        for (int i = 0; total > 0 && i < counts.length; i++) {
            counts[i] = Math.round(100f * counts[i] / total);
        }
        return counts;
    }

    /** The icon of an event in the event log: a warning for every known event, none for null. */
    public static int getIconRes(AccountEvents.EventType type) {
        return type == null ? 0 : com.torvodor.app.R.drawable.ic_dialog_warning;
    }

    /** The title of an event: the kind of problem it is; 0 for null. */
    public static int getTitleRes(AccountEvents.EventType type) {
        if (type == null) {
            return 0;
        }
        switch (type) {
            case SYS_INVALID_LICENSE:
                return com.torvodor.app.R.string.licenseCheckTitle;
            case APP_ACCOUNT_ID_CHANGED:
            case NS_UNEXPECTED:
            case NS_INVALID_TOKEN:
            case NS_INVALID_DEVICE:
            case NS_INVALID_USER:
            case NS_DUPLICATE_USER:
            case NS_INVALID_USER_NAME:
            case NS_INVALID_PASSWORD:
            case NS_USER_DOES_NOT_EXIST:
            case NS_INVALID_APP_KEY:
            case NS_INVALID_REGION_UNSUPPORTED:
            case NS_DUPLICATE_PROFESSIONAL_ACCOUNT:
            case NS_INVALID_REGISTRATION:
            case NS_INVALID_VERSION:
            case NS_INVALID_DOMAIN:
                return com.torvodor.app.R.string.eventTitleAccount;
            case NETWORK_UNREACHABLE:
                return com.torvodor.app.R.string.eventTitleNetwork;
            case NFC_SET_TIMEOUT_FAILURE:
            case SAS_UNEXPECTED:
            case SAS_SENSOR_TRANSMISSION_ERROR:
            case SAS_SENSOR_RESPONSE_CORRUPT:
            case SAS_SENSOR_NOT_ACTIVE:
            case SAS_SENSOR_IN_WARMUP:
            case SAS_SENSOR_ALREADY_STARTED:
            case SAS_SENSOR_EXPIRED:
            case SAS_SENSOR_TERMINATED:
            case SAS_SENSOR_REMOVED:
            case SAS_SENSOR_NOT_COMPATIBLE:
            case SAS_SENSOR_HOT:
            case SAS_SENSOR_COLD:
            case SAS_SENSOR_TEMPORARY_PROBLEM:
            case SAS_SENSOR_INSERTION_FAILURE:
            case SAS_SENSOR_EARLY_ATTENUATION:
            case SENSOR_OTHER_NFC_APPS_INTERFERING:
                return com.torvodor.app.R.string.eventTitleSensor;
            default:
                return com.torvodor.app.R.string.eventTitleApp;
        }
    }

    /** The message shown for an event; a null event reads as an unexpected error. */
    public static int getMessageRes(AccountEvents.EventType type) {
        if (type == null) {
            return com.torvodor.app.R.string.eventUnexpected;
        }
        switch (type) {
            case SYS_INVALID_LICENSE:
                return com.torvodor.app.R.string.licenseNotValid;
            case APP_ACCOUNT_ID_CHANGED:
                return com.torvodor.app.R.string.eventAccountChanged;
            case NETWORK_UNREACHABLE:
                return com.torvodor.app.R.string.eventNetworkUnreachable;
            case NS_INVALID_TOKEN:
            case NS_INVALID_DEVICE:
                return com.torvodor.app.R.string.eventSessionExpired;
            case NS_INVALID_USER:
            case NS_INVALID_PASSWORD:
                return com.torvodor.app.R.string.eventInvalidCredentials;
            case NS_DUPLICATE_USER:
            case NS_DUPLICATE_PROFESSIONAL_ACCOUNT:
                return com.torvodor.app.R.string.eventDuplicateUser;
            case NS_INVALID_USER_NAME:
                return com.torvodor.app.R.string.eventInvalidUserName;
            case NS_USER_DOES_NOT_EXIST:
                return com.torvodor.app.R.string.eventUserDoesNotExist;
            case NS_INVALID_REGION_UNSUPPORTED:
                return com.torvodor.app.R.string.eventRegionUnsupported;
            case NS_INVALID_REGISTRATION:
                return com.torvodor.app.R.string.eventInvalidRegistration;
            case NS_INVALID_VERSION:
                return com.torvodor.app.R.string.versionUpdateRequired;
            case NS_UNEXPECTED:
            case NS_INVALID_APP_KEY:
            case NS_INVALID_DOMAIN:
                return com.torvodor.app.R.string.eventServerError;
            case NFC_SET_TIMEOUT_FAILURE:
            case SENSOR_OTHER_NFC_APPS_INTERFERING:
                return com.torvodor.app.R.string.eventNfcProblem;
            case SAS_SENSOR_TRANSMISSION_ERROR:
            case SAS_SENSOR_RESPONSE_CORRUPT:
                return com.torvodor.app.R.string.eventScanAgain;
            case SAS_SENSOR_NOT_ACTIVE:
                return com.torvodor.app.R.string.eventSensorNotActive;
            case SAS_SENSOR_IN_WARMUP:
                return com.torvodor.app.R.string.eventSensorWarmup;
            case SAS_SENSOR_ALREADY_STARTED:
                return com.torvodor.app.R.string.eventSensorAlreadyStarted;
            case SAS_SENSOR_EXPIRED:
                return com.torvodor.app.R.string.eventSensorExpired;
            case SAS_SENSOR_TERMINATED:
            case SAS_SENSOR_REMOVED:
            case SAS_SENSOR_INSERTION_FAILURE:
                return com.torvodor.app.R.string.eventSensorEnded;
            case SAS_SENSOR_EARLY_ATTENUATION:
                return com.torvodor.app.R.string.eventSensorEarlyAttenuation;
            case SAS_SENSOR_NOT_COMPATIBLE:
                return com.torvodor.app.R.string.eventSensorNotCompatible;
            case SAS_SENSOR_HOT:
                return com.torvodor.app.R.string.eventSensorHot;
            case SAS_SENSOR_COLD:
                return com.torvodor.app.R.string.eventSensorCold;
            case SAS_SENSOR_TEMPORARY_PROBLEM:
                return com.torvodor.app.R.string.eventSensorTemporaryProblem;
            default:
                return com.torvodor.app.R.string.eventUnexpected;
        }
    }

    /**
     * Adds each real-time reading to the logbook's note set as a note of its own. A reading at the
     * time of a note already in the set is not added; with attachToNotes that note gets it as its
     * real-time glucose, so the logbook shows one row with the value and the note.
     */
    public static void mergeReadings(java.util.SortedSet<com.torvodor.app.database.NoteEntity> notes, EventList readings, boolean attachToNotes) {
        java.util.Map<Long, com.torvodor.app.database.NoteEntity> byTime = new java.util.HashMap<>();
        for (com.torvodor.app.database.NoteEntity note : notes) {
            byTime.put(note.getDateTime().getMillis(), note);
        }
        for (GlucoseReading<DateTime> reading : readings) {
            GlucoseReading2<DateTime> realTime = (GlucoseReading2<DateTime>) reading;
            com.torvodor.app.database.NoteEntity note = byTime.get(realTime.timestampLocal.getMillis());
            if (note == null) {
                notes.add(new com.torvodor.app.database.NoteEntity(realTime));
            } else if (attachToNotes) {
                note.realTimeGlucose = realTime;
            }
        }
    }

    /** Compares the UTC offsets of the two times' zones at their instants; 0 when they are the same. */
    public static int compareOffsets(DateTime first, DateTime second) {
        return Integer.compare(first.getZone().getOffset(first), second.getZone().getOffset(second));
    }
}
