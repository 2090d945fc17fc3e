/*
 * Processes one NFC sensor tap passed in the fragment arguments. It drops repeated taps, may force
 * a logout when a stored error stamp is old enough, and then runs an RxJava chain on the IO
 * scheduler. That chain checks the tag, either activates a new sensor or reads glucose from the
 * current one, and ends in a ScanOutcome or an AccountEvents error type. Results come back on the
 * main thread: the success consumer schedules uploads and alarm or reminder work and opens the
 * next screen, while the error consumer picks a dialog by event type and may speak its title.
 * Dependencies arrive through bind, and onDestroy disposes the subscription and closes any dialogs
 * and speech engine still open.
 */
package unnamed;

import unnamed.AccountEvents.EventType;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.renrorix.flashglucose.sensorabstractionservice.Alarm;
import com.freestylelibre2.app.ca.R;
import com.torvodor.app.core.App;
import com.torvodor.app.jobs.ActiveSensorUploadJob;
import com.torvodor.app.jobs.DataUploadJob;
import com.torvodor.app.services.EventLogService;
import com.torvodor.app.services.ReminderService;
import com.torvodor.app.services.SensorAlarmService;
import com.torvodor.app.ui.HomeActivity;
import com.torvodor.app.ui.SplashActivity;
import com.torvodor.app.ui.common.ScanSensorActivity;
import com.torvodor.app.ui.common.SwitchSensorActivity;
import com.torvodor.app.ui.scanresult.ScanResultActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableDefer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import timber.log.Timber;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Scans the sensor, displays any errors in a modal dialog and exits the Activity once processing is complete.
 */
public class ScanSensorFragment extends ReportFragment {
    /**
     * Static, so the time of the last tap is shared by every instance of this fragment in the
     * process. Zero means no tap has been seen yet.
     */
    public static long lastScanMillis;

    /**
     * Holds the scan subscription so that onDestroy can dispose it. Without this, result callbacks
     * could show dialogs or start activities after the fragment is gone.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public BleSensorConnector bluetoothService;
    /**
     * On a successful activation, scanSerialHolder receives the new sensor's serial and
     * activationSerialHolder is set to null.
     */
    public Preference2<String> scanSerialHolder;
    public Preference2<String> activationSerialHolder;
    /**
     * Compared with the serial just activated. A match makes the outcome ACTIVATED_IN_WARMUP,
     * which leads to the late-join flow.
     */
    public Provider2<String> activeSerialProvider;
    /**
     * Read once per tap in onCreate. The same object is cast to SensorRepository.Impl and to
     * GlucoseSensorManager in the chain, so it must be both.
     */
    public Provider2<SensorSource> sensorProvider;
    /**
     * These three values come from the repository module in bind and are handed unchanged to
     * activateSensor.
     */
    public ProgressRangeMatcher sensorConfig;
    public StringPredicate sensorCalibration;
    public Sink2 sensorSecrets;
    /**
     * Started by ignoreTag each time the NFC adapter is told to ignore the tag.
     */
    public Stopwatch nfcReader;
    /**
     * Cast to ScanFeedbackPlayer to play the start and finish sounds and to stop feedback on an
     * error.
     */
    public ScanTracker scanTracker;
    public TimeSource timeFunctions;
    public Provider2<RangeValue<Float>> glucoseTargetRange;
    public Provider2<GlucoseUnit> units;
    public Provider2<TextToSpeechMode> ttsModeProvider;
    public SensorSwitchState sensorSwitchState;

    /**
     * Source of the episode state, the late-join flag and the alarm settings used after an
     * activation. bind fills it from the same provider as glucoseHistory.
     */
    public AlarmsManager settings;

    /**
     * Kept so onDestroy can dismiss whichever of these dialogs is still showing.
     */
    public AlertDialog sensorActivationDialog;
    public AlertDialog alarmsUnavailableDialog;
    public AlertDialog dialogVitaminC;
    public AlertDialog errorDialog;
    /**
     * Created on an error when speech is on. stopSpeech shuts it down before a replacement is made
     * and on destroy.
     */
    public TextToSpeech textToSpeech;
    /**
     * Copied once in bind. When true, openHomeOrWarning skips the vitamin C warning screen.
     */
    public boolean isE2eMode;
    /**
     * Set only when a late-join activation writes its flag. While true it also suppresses the
     * vitamin C warning.
     */
    public boolean lateJoinActivated = false;

    public Application application;

    /**
     * Receives readings through evaluateReading, including the zero readings recorded for some
     * errors, and refreshes alarm state after an activation.
     */
    public AlarmsManager glucoseHistory;

    @Override
    public void bind(ComponentHolder holder) {
        // Copies providers, or their current values, from the component into fields. onCreate and
        // the scan chain read these fields, so bind has to have run before a tap is processed.
        AppComponent component = (AppComponent)holder;

        presenter = component.preferenceProvider.get();
        sensorProvider = (Provider2) component.uploadRequestProvider;
        timeFunctions = component.timeFunctionsProvider.get();
        glucoseTargetRange = component.glucoseTargetProvider;
        units = component.glucoseUnitSetting;
        sensorSwitchState = component.exportProvider.get();
        application = component.applicationProvider.get();
        nfcReader = (Stopwatch) component.timerProvider.get();
        scanTracker = component.ringtoneProvider.get();

        // Each repository-module value goes through checkNotNull with the provider message before
        // it is stored.
        ProgressRangeMatcher lateJoinFilter = component.repositoryModule.provideLateJoinFilter(component.deviceIdProvider.get());
        Preconditions.checkNotNull(lateJoinFilter, "Cannot return null from a non-@Nullable @Provides method");
        sensorConfig = lateJoinFilter;
        StringPredicate streamingCheck = component.repositoryModule.provideStreamingEnabledCheck(component.deviceIdProvider.get());
        Preconditions.checkNotNull(streamingCheck, "Cannot return null from a non-@Nullable @Provides method");
        sensorCalibration = streamingCheck;
        Sink2 serialSaver = component.repositoryModule.provideActivationSerialSaver();
        Preconditions.checkNotNull(serialSaver, "Cannot return null from a non-@Nullable @Provides method");
        sensorSecrets = serialSaver;

        glucoseHistory = component.uploadHelperProvider.get();
        bluetoothService = component.uploadWorkerProvider.get();
        scanSerialHolder = component.deviceNameProvider.get();
        activationSerialHolder = component.deviceIdProvider.get();
        activeSerialProvider = component.reportNameProvider;

        // A plain boolean copy, so later changes to the setting are not seen by this fragment
        // instance.
        isE2eMode = component.isUploadEnabled();
        ttsModeProvider = component.readingsSetting;
        settings = component.uploadHelperProvider.get();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments there is no tag to process, so the fragment removes itself and stops.
        Bundle arguments = getArguments();
        if (arguments == null) {
            finish();
            return;
        }

        // Logs the start time of processing in UTC with millisecond precision, whatever the device
        // time zone is.
        final Date currentTime = new Date(System.currentTimeMillis());
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Timber.e(String.format("Process scan at : %s", simpleDateFormat.format(currentTime)));

        // A missing tag returns here without starting a scan and without calling finish.
        final Object tagArgument = arguments.get("Tag");
        if (tagArgument == null) {
            return;
        }
        final Tag tag = (Tag) tagArgument;
        Timber.d("%s ", tag);
        // The activity is the context for dialogs, sounds and services. A fragment with no
        // activity stops here.
        final FragmentActivity activity = getActivity();
        final Context context = activity;
        if (context == null) return;
        Timber.i("Discovered tag");

        // Taps less than three seconds after the previous one are dropped before any dialog
        // appears.
        if (isScanDebounced()) {
            Timber.w("Tag discovered within 3 seconds, ignoring");
            return;
        }
        // Captured for the ignoreTag calls made inside the chain, which runs on the IO scheduler.
        final Context applicationContext = activity.getApplicationContext();


        // Obtained once and shared by every stage of the chain and by both result handlers.
        final SensorSource sensorSource = sensorProvider.get();

        // Decide if sensor is over 10 days after the first 20 code was returned and if we need a forced logout.
        if (handleE2eRemediation(sensorSource, context, false)) {
            Timber.d("Attempting scan of new sensor after 10 days of error 20");
            return;
        }

        // Shown on the main thread before the background work starts. It is dismissed by doFinally
        // and, if still showing, by the result handlers.
        final ProgressDialog progressDialog = ProgressDialog.show(context, null,
                getString(R.string.scanSensor), true);

        // The deferred supplier reads the current sensor only when the chain is subscribed, and
        // subscribeOn below moves that read to an IO thread. Wrapping the sensor in SensorHolder
        // lets a null current sensor pass through, since RxJava 2 rejects null items.
        Callable<Observable<SensorHolder>> callable = () -> Observable.just(new SensorHolder(((SensorRepository.Impl) sensorSource).getCurrentSensor()));
        // Together with onAssembly on the next call, this builds the same source that
        // Observable.defer would.
        ObjectHelper.requireNonNull(callable, "supplier is null");

        disposables.add(
            RxJavaPlugins.onAssembly(new ObservableDefer<>(callable))

            .doOnError((Consumer<Throwable>)error -> Timber.e(error, "Error retrieving sensor."))

            // Verify the tag ID.
            .doOnNext((Consumer<SensorHolder>)target -> {
                byte[] id;
                // The tag passes only when its ID is exactly 8 bytes long and its last two bytes
                // hold the values tested here. Any other tag becomes a transmission error, and the
                // following stages are skipped.
                boolean invalid = !(tag != null && (id = tag.getId()).length == 8 && id[7] == -32 && id[6] == 7);
                if (invalid) {
                    throw new AccountEvents(EventType.SAS_SENSOR_TRANSMISSION_ERROR,
                            "Tag id check failed.");
                }
            })


            // Signal that we have started processing the sensor.
            .doOnNext((Consumer<SensorHolder>)target -> {
                ScanFeedbackPlayer player = (ScanFeedbackPlayer) scanTracker;
                // The start sound plays unless the alert mode is vibrate-only, or the ringer is
                // in vibrate mode and vibrate mode is respected.
                if (player.alertModeProvider.get() != GlucoseMode.VIBE_ONLY
                        && !(((AudioManager) player.context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode()
                                == AudioManager.RINGER_MODE_VIBRATE && player.respectVibrateMode)) {
                    ScanFeedbackPlayer.play(player.context, SoundEffect.SCAN_STARTED);
                }
            })


            .map(target -> {

                final SensorSession<DateTime> currentSensor = target.sensor;
                // Activation is tried only when a sensor switch was requested or the current
                // sensor state is NONE or ENDED. Otherwise NONE is returned and the next stage
                // reads glucose instead.
                final boolean isSwitchRequested = sensorSwitchState.switchRequested;
                final SensorState currentStatus = SensorState.of(currentSensor, timeFunctions);

                boolean isValid = isSwitchRequested ||
                        currentStatus == SensorState.NONE ||
                        currentStatus == SensorState.ENDED;

                ScanOutcome outcome = ScanOutcome.NONE;

                if (!isValid) {
                    return outcome;
                }

                try {
                    // Optional serial of an activation that is still in progress.
                    String serial = App.prefs.getString("activation_in_progress_serial", "");
                    // An empty stored serial means no activation is in progress, and it is passed
                    // to activateSensor as null.
                    if (serial.isEmpty()) {
                        serial = null;
                    }

                    final SensorRepository.Impl repository = (SensorRepository.Impl) sensorSource;
                    // activateSensor talks to the sensor through the tag. Its checked failures are
                    // translated into AccountEvents types by the catch blocks below.
                    final SensorSession<DateTime> sensorSession = repository.activateSensor(tag,
                        sensorConfig,
                        sensorCalibration,
                        sensorSecrets,
                        serial);

                    // Tell the adapter to ignore the tag while the result is handled.
                    ignoreTag(applicationContext, tag);

                    // A session with a nonzero start state that is not the current sensor is
                    // rejected. The AccountEvents thrown here is caught by the AccountEvents
                    // clause and rethrown unchanged, so it is not turned into SAS_UNEXPECTED.
                    if (repository.getStartState(sensorSession) != 0 && !sensorSession.equals(repository.getCurrentSensor())) {
                        throw new AccountEvents(EventType.SAS_SENSOR_ALREADY_STARTED);
                    }

                    // If the current sensor had ENDED and the same session comes back, the result
                    // is reported as expired rather than as a new activation.
                    if (currentStatus == SensorState.ENDED && sensorSession.equals(repository.getCurrentSensor())) {
                        throw new AccountEvents(EventType.SAS_SENSOR_EXPIRED);
                    }

                    ((StoredPreference<String>) activationSerialHolder).set(null);
                    ((StoredPreference<String>) scanSerialHolder).set(sensorSession.getSerialNumber());

                    // Scheduled after both serial preferences have been written.
                    ActiveSensorUploadJob.schedule(getContext());

                    // From here on getCurrentSensor returns the new session. The later late-join
                    // and warning checks in the result handler rely on this.
                    repository.setCurrentSensor(sensorSession);

                    // Clears the switch request, so the next tap on this now-active sensor reads
                    // glucose instead of activating again.
                    sensorSwitchState.setSwitchRequested(false);

                    Timber.d("Sensor %s activated", sensorSession.getSerialNumber());
                    // For an active session the BLE connector gets its serial; otherwise the
                    // connector gets null.
                    if (sensorSession.isActive()) {
                        Timber.d("BLE Streaming available");
                        bluetoothService.setActiveDevice(sensorSession.getSerialNumber());
                    } else {
                        Timber.d("BLE Streaming not available");
                        bluetoothService.setActiveDevice(null);
                    }
                    glucoseHistory.refreshAlarmState();

                    // Report the sensor type derived from the serial number.
                    ((FslEventBundle) ((Analytics) presenter).createEvent("scan_results_in_starting_sensor")).dispatch();
                    // The serial prefix picks the analytics value: a serial starting with 0 or
                    // with 3 maps to one of the two named types, and any other serial maps to
                    // unknown.
                    final String sensorType = sensorSession.getSerialNumber().startsWith("0") ? "FSL1"
                        : sensorSession.getSerialNumber().startsWith("3") ? "FSL2"
                        : "unknown";
                    ((Analytics) presenter).setUserProperty("active_sensor_type", sensorType);

                    // For example, if activeSerialProvider already returns the serial just
                    // activated, the outcome is ACTIVATED_IN_WARMUP and the result handler shows
                    // the late-join message.
                    if (sensorSession.getSerialNumber().equals(activeSerialProvider.get())) {
                        outcome = ScanOutcome.ACTIVATED_IN_WARMUP;
                    } else {
                        outcome = ScanOutcome.ACTIVATED;
                    }

                } catch (ApdSensorInvalidTagException e) {
                    // Unlike the other sensor failures, an invalid tag is not passed to ignoreTag
                    // before being mapped to a transmission error.
                    throw new AccountEvents(EventType.SAS_SENSOR_TRANSMISSION_ERROR, e);
                } catch (SensorExpiredException e) {
                    ((FslEventBundle) ((Analytics) presenter).createEvent("sensor_expired")).dispatch();
                    ((Analytics) presenter).setUserProperty("active_sensor_type", "sensor_became_inactive");
                    ignoreTag(applicationContext, tag);
                    throw new AccountEvents(EventType.SAS_SENSOR_EXPIRED, e);
                } catch (SensorAlreadyStartedException e) {
                    ignoreTag(applicationContext, tag);
                    throw new AccountEvents(EventType.SAS_SENSOR_ALREADY_STARTED, e);
                } catch (ReaderDecodeException e) {
                    ignoreTag(applicationContext, tag);
                    throw new AccountEvents(EventType.SAS_SENSOR_RESPONSE_CORRUPT, e);
                } catch (ReaderTimeoutException e) {
                    ignoreTag(applicationContext, tag);
                    throw new AccountEvents(EventType.SAS_SENSOR_TERMINATED, e);
                } catch (ReaderNotFoundException e) {
                    ignoreTag(applicationContext, tag);
                    throw new AccountEvents(EventType.SAS_SENSOR_REMOVED, e);
                } catch (SensorNotCompatibleException e) {
                    ignoreTag(applicationContext, tag);
                    throw new AccountEvents(EventType.SAS_SENSOR_NOT_COMPATIBLE, e);
                } catch (AccountEvents e) {
                    // Errors that already carry a type are printed and rethrown as they are. Any
                    // other exception becomes SAS_UNEXPECTED with the original as its cause.
                    e.printStackTrace();
                    throw e;
                } catch (Exception e) {
                    throw new AccountEvents(EventType.SAS_UNEXPECTED, e);
                }

                return outcome;

            })

            .doOnError((Consumer<Throwable>)error -> Timber.e(error, "Error activating sensor"))

            // Not an activation: read glucose from the sensor.
            .map(target -> {
                // Outcomes from a completed activation pass through unchanged. Only NONE leads to
                // a glucose read.
                if (!target.isActivated()) {

                    GlucoseSensorManager sensorManager = (GlucoseSensorManager)sensorSource;

                    try {
                        // scanSensor reads the sensor through the tag. The tag is ignored only
                        // after the read succeeds, or in the individual catch blocks.
                        final SensorSession sensorSession = sensorManager.scanSensor(tag);
                        ignoreTag(applicationContext, tag);

                        // If the scanned session is not the current sensor, a second sensor was
                        // tapped, and it is reported as already started.
                        if (!sensorSession.equals(((SensorRepository.Impl) sensorSource).getCurrentSensor())) {
                            throw new AccountEvents(EventType.SAS_SENSOR_ALREADY_STARTED);
                        }

                        GlucoseReading2 reading = sensorManager.readGlucose(sensorSession);
                        // Any alarm other than GLUCOSE_OK returns SCAN_ALARM before the value is
                        // classified against the target range.
                        if (reading.getAlarm() != Alarm.GLUCOSE_OK) {
                            Timber.d("Sensor %s scanned, alarm %s", sensorSession.getSerialNumber(),
                                    reading.getAlarm().name());
                            return ScanOutcome.SCAN_ALARM;
                        }
                        Timber.d("Sensor %s scanned, no alarms", sensorSession.getSerialNumber());
                        // Classified against the target range and unit as they are right now.
                        // NORMAL gives SCAN_NORMAL, and every other class gives SCAN_OK.
                        GlucoseRangeClassifier range = GlucoseRangeClassifier.classify(reading.getGlucoseValue(), glucoseTargetRange.get(), units.get());
                        ((FslEventBundle) ((Analytics) presenter).createEvent("scan_results_in_glucose_reading")).dispatch();
                        if (range == GlucoseRangeClassifier.NORMAL) {
                            return ScanOutcome.SCAN_NORMAL;
                        }
                        return ScanOutcome.SCAN_OK;
                    } catch (SensorNotActiveException e) {
                        ignoreTag(applicationContext, tag);
                        throw new AccountEvents(EventType.SAS_SENSOR_NOT_ACTIVE, e);
                    } catch (ApdSensorInvalidTagException e) {
                        throw new AccountEvents(EventType.SAS_SENSOR_TRANSMISSION_ERROR, e);
                    } catch (ReaderTimeoutException e) {
                        ignoreTag(applicationContext, tag);
                        throw new AccountEvents(EventType.SAS_SENSOR_TERMINATED, e);
                    } catch (ReaderDecodeException e) {
                        ignoreTag(applicationContext, tag);
                        throw new AccountEvents(EventType.SAS_SENSOR_RESPONSE_CORRUPT, e);
                    } catch (SensorInWarmupException e) {
                        ignoreTag(applicationContext, tag);
                        // This repeats the activation-stage rule on the warm-up session: a nonzero
                        // start state on a sensor that is not current means already started;
                        // otherwise the error is reported as warm-up.
                        SensorSession sensor = e.sensor;
                        if (sensorManager.getStartState(sensor) != 0
                                && !sensor.equals(((SensorRepository.Impl) sensorSource).getCurrentSensor())) {
                            throw new AccountEvents(EventType.SAS_SENSOR_ALREADY_STARTED);
                        }
                        throw new AccountEvents(EventType.SAS_SENSOR_IN_WARMUP, e);
                    } catch (SensorExpiredException e) {
                        ((FslEventBundle) ((Analytics) presenter).createEvent("sensor_expired")).dispatch();
                        ((Analytics) presenter).setUserProperty("active_sensor_type", "sensor_became_inactive");
                        ignoreTag(applicationContext, tag);
                        throw new AccountEvents(EventType.SAS_SENSOR_EXPIRED, e);
                    } catch (SensorHotException e) {
                        ignoreTag(applicationContext, tag);
                        throw new AccountEvents(EventType.SAS_SENSOR_HOT, e);
                    } catch (SensorColdException e) {
                        ignoreTag(applicationContext, tag);
                        throw new AccountEvents(EventType.SAS_SENSOR_COLD, e);
                    } catch (SensorTemporaryProblemException e) {
                        ignoreTag(applicationContext, tag);
                        throw new AccountEvents(EventType.SAS_SENSOR_TEMPORARY_PROBLEM, e);
                    } catch (SensorInsertionFailureException e) {
                        ignoreTag(applicationContext, tag);
                        throw new AccountEvents(EventType.SAS_SENSOR_INSERTION_FAILURE, e);
                    } catch (ReaderNotFoundException e) {
                        ignoreTag(applicationContext, tag);
                        throw new AccountEvents(EventType.SAS_SENSOR_REMOVED, e);
                    } catch (SensorNotCompatibleException e) {
                        ignoreTag(applicationContext, tag);
                        throw new AccountEvents(EventType.SAS_SENSOR_NOT_COMPATIBLE, e);
                    } catch (SensorAttenuationException e) {
                        ignoreTag(applicationContext, tag);
                        throw new AccountEvents(EventType.SAS_SENSOR_EARLY_ATTENUATION, e);
                    } catch (AccountEvents e) {
                        e.printStackTrace();
                        throw e;
                    } catch (Exception e) {
                        // Unexpected failures are logged at wtf level before being wrapped as
                        // SAS_UNEXPECTED.
                        Log.wtf("scanSensor", "SAS exception", e);
                        throw new AccountEvents(EventType.SAS_UNEXPECTED, e);
                    }
                } else {
                    // Here target is already a ScanOutcome from the activation stage and is
                    // returned as it is.
                    return target;
                }
            })

            .doOnError((Consumer<Throwable>)error -> Timber.e(error, "Error scanning sensor"))

            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            // Dismiss the progress dialog.
            .doFinally(progressDialog::dismiss)

            .doFinally(new CancelScanAction(sensorSource))

            .subscribe(
                // Scan result.
                (Consumer<ScanOutcome>) outcome -> {
                    // Clears the in-progress activation serial at once, so the next tap starts
                    // with no pending activation. It is cleared again through PreferenceWriter at
                    // the end of this handler.
                    App.prefs.edit().putString("activation_in_progress_serial", "").apply();

                    // Only dismiss the progress dialog if it is still showing.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // An upload is scheduled for every successful outcome, whether it was an
                    // activation or a reading.
                    DataUploadJob.Companion.schedule(context);

                    ScanFeedbackPlayer player = (ScanFeedbackPlayer) scanTracker;
                    // The finishing sound uses the player's configured completion tone.
                    player.playWithSettings(player.context, player.completionTone, SoundEffect.SCAN_FINISHED);

                    Timber.d("Scan completed, process results");
                    if (outcome.isActivated()) {

                        // After an activation the alarm service is told about the new sensor, and
                        // the stored life count is reset to zero.
                        SensorAlarmService.enqueueWork(context, SensorAlarmService.createActivatedIntent(context));
                        SharedPreferences.Editor editor = App.prefs.edit();
                        editor.putInt("firebase_patch_log_lifecount", 0);
                        editor.apply();

                        if (outcome == ScanOutcome.ACTIVATED_IN_WARMUP) {
                            // The late-join flag is written to both the episode state and the
                            // settings. It is skipped when either the episode state or its
                            // sensorStart is null.
                            if (settings.getEpisodeState() != null &&
                                settings.getEpisodeState().sensorStart != null) {
                                // The late-join flag is written to both the episode state and the
                                // settings. Setting lateJoinActivated also blocks the vitamin C
                                // warning for this fragment.
                                settings.getEpisodeState().sensorStart.lateJoin = true;
                                settings.setSensorLateJoin(true);
                                lateJoinActivated = true;
                            }

                            ((FslEventBundle) ((Analytics) presenter).createEvent("scan_results_in_late_joining_sensor")).dispatch();
                            AlertDialogHelper.GenericDialog dialog =
                                AlertDialogHelper.showDialogByResId(getActivity(), 0, R.string.sensorLateJoinMessage, 0, (dialog1, which) -> {
                                    // Tracing the confirm button: a serial starting with 3 with
                                    // alarm settings enabled shows alarms unavailable under the
                                    // first title. Another serial with settings enabled and either
                                    // a restriction or background restriction active shows it
                                    // under the other title. Every remaining case, including
                                    // settings disabled, opens home.
                                    final boolean is2 = isFsl2Sensor();
                                    final boolean ble = isBleStreamingEnabled();
                                    int titleRes = R.string.late_join_fsl2_sensor;
                                    boolean unavailable = true;
                                    if (!is2 || !ble) {
                                        final boolean lcsm = isLegacySensor();
                                        final AlarmsConfig config = settings.getAlarmSettings();
                                        if (!lcsm && !config.backgroundRestricted || !ble) {
                                            unavailable = false;
                                        } else {
                                            titleRes = R.string.late_join_fsl_sensor;
                                        }
                                    }

                                    if (unavailable) {
                                        showAlarmsUnavailable(titleRes);
                                    } else {
                                        openHome();
                                    }
                                    return null;
                                });
                            // The dialog is built either way but is shown only while the fragment
                            // is attached.
                            if (isAdded()) {
                                sensorActivationDialog = dialog.show();
                            }
                        } else {
                            // A normal activation clears the late-join flag in both places but
                            // leaves lateJoinActivated as it was.
                            if (settings.getEpisodeState() != null &&
                                settings.getEpisodeState().sensorStart != null) {
                                settings.getEpisodeState().sensorStart.lateJoin = false;
                                settings.setSensorLateJoin(false);
                            }
                            // Go home if there is no current sensor, otherwise check which warning applies.
                            if (((SensorRepository.Impl) sensorSource).getCurrentSensor() == null) {
                                openHome();
                            } else {
                                // For a serial not starting with 3, with a restriction active and
                                // alarm settings enabled, the alarms-unavailable dialog is shown.
                                // Otherwise the vitamin C check runs when its feature flag is on,
                                // and home opens when it is off.
                                final boolean is2 = isFsl2Sensor();
                                final boolean lcsm = settings.getAlarmSettings().isAnyRestrictionActive();
                                if (!is2 && lcsm && isBleStreamingEnabled()) {
                                    showAlarmsUnavailable(R.string.late_join_fsl_sensor);
                                } else if (App.appState.isEnabled(ConfigKey.VitCWarningActivation)) {
                                    openHomeOrWarning();
                                } else {
                                    openHome();
                                }
                            }
                        }
                    } else {
                        final SensorRepository.Impl repository = (SensorRepository.Impl) sensorSource;
                        // The outcome carries no value, so the reading is fetched again for the
                        // current sensor and recorded in history with its UTC timestamp.
                        GlucoseReading2 result = repository.readGlucose(repository.getCurrentSensor());

                        glucoseHistory.evaluateReading(new TimedGlucoseValue(((DateTime) result.timestampUTC).getMillis(),
                            result.glucoseValue));

                        // Only SCAN_NORMAL sets the reminder extra to true. SCAN_OK and SCAN_ALARM
                        // both pass false.
                        final boolean normal = outcome == ScanOutcome.SCAN_NORMAL;

                        ReminderService.enqueueWork(context, ReminderService.newIntent(context)
                            .putExtra("com.freestylelibre2.app.ca.extras.NORMAL", normal).setAction(
                                "com.freestylelibre2.app.ca.action.REMINDER_START_AUTO_TIMER"));

                        // Reading Activity displays BG Reading.
                        startActivity(ScanResultActivity.Companion.createIntent(context));
                    }

                    // Second clear of the in-progress serial, done after all navigation for the
                    // outcome has been started.
                    PreferenceWriter.setActivationInProgressSerial(applicationContext, "");
                },
                // Error result.
                (Consumer<Throwable>) throwable -> {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Extract exception from RX error.
                    EventType eventType = EventType.SAS_UNEXPECTED;
                    // May be null if the fragment has detached, and the dialogs below are built
                    // with it.
                    final FragmentActivity currentActivity = getActivity();
                    // A throwable that is not AccountEvents, such as one raised by RxJava itself,
                    // is handled as SAS_UNEXPECTED.
                    if (throwable instanceof AccountEvents) {
                        eventType = ((AccountEvents)throwable).type;
                    }

                    // Hot, cold and temporary-problem errors each record a glucose value of 0.0 at
                    // the current time.
                    if (eventType == EventType.SAS_SENSOR_HOT ||
                            (eventType == EventType.SAS_SENSOR_COLD) ||
                            (eventType == EventType.SAS_SENSOR_TEMPORARY_PROBLEM)) {
                        // Record a zero reading.
                        glucoseHistory.evaluateReading(new TimedGlucoseValue(new Date().getTime(), 0.0));
                    }
                    // Analytics receives the type before the transmission-error check below can
                    // change it.
                    FslEventBundle errorEvent = (FslEventBundle) ((Analytics) presenter).createEvent("sas_error");
                    errorEvent.bundle.putString("exception_type", eventType.name());
                    errorEvent.dispatch();

                    AlertDialogHelper.GenericDialog errorBuilder;

                    // Special cases.
                    if (eventType == EventType.SAS_SENSOR_NOT_ACTIVE) {

                        // Offer to switch sensors.
                        Timber.w("Offering to switch sensor");

                        final int exceptionDrawable = Preconditions.getIconRes(eventType);
                        errorBuilder = AlertDialogHelper.showYesNoDialog(currentActivity, Preconditions.getTitleRes(eventType),
                                Preconditions.getMessageRes(eventType), exceptionDrawable, (dialog, which) -> {
                                    // Yes forces remediation, which skips the active-sensor check.
                                    // If that does not log out, a switch is marked as requested
                                    // and the switch screen opens. No simply finishes.
                                    final boolean isNewyu = handleE2eRemediation(sensorSource, context, true);
                                    if (isNewyu) {
                                        Timber.d("Over 10 days, we forced a logout");
                                    } else {
                                        sensorSwitchState.switchRequested = true;
                                        startActivity(SwitchSensorActivity.createIntent(context), null);
                                        removeFragment();
                                    }
                                    return null;
                                }, (dialog, which) -> {
                                    finish();
                                    return null;
                                }
                        );
                    } else if (eventType == EventType.SAS_SENSOR_TRANSMISSION_ERROR) {

                        // May be something wrong, look for an unknown NFC App
                        boolean shouldUninstall = false;
                        Bundle bundle = getArguments();

                        if (context != null && bundle != null) {

                            // If another app has an NFC tech activity and the tag did not arrive
                            // through foreground dispatch, the error becomes
                            // SENSOR_OTHER_NFC_APPS_INTERFERING. The changed type then picks the
                            // dialog text, the logged error code and the spoken title.
                            if (AppUtils.hasOtherNfcTechActivity(context) && !bundle.getBoolean("IsForegroundDispatch")) {
                                eventType = EventType.SENSOR_OTHER_NFC_APPS_INTERFERING;
                            }

                            shouldUninstall = eventType == EventType.SENSOR_OTHER_NFC_APPS_INTERFERING;
                        }

                        final int exceptionDrawable = Preconditions.getIconRes(eventType);
                        final int titleResId = Preconditions.getTitleRes(eventType);
                        final int messageResId = Preconditions.getMessageRes(eventType);
                        final boolean finalUninstall = shouldUninstall;
                        errorBuilder = AlertDialogHelper.showDialogByResId(getActivity(), titleResId,
                                messageResId, exceptionDrawable, (dialog, which) -> {
                                    // In the interfering case, OK relaunches the launcher activity
                                    // in a new task before finishing.
                                    if (finalUninstall) {
                                        Intent intent = new Intent(context, SplashActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setAction(Intent.ACTION_MAIN);
                                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                        startActivity(intent, null);
                                        removeFragment();
                                    }
                                    finish();
                                    return null;
                                }
                        );

                    } else if (eventType == EventType.SAS_SENSOR_EARLY_ATTENUATION) {
                        // The cause is the SensorAttenuationException wrapped in the reading
                        // stage. Its timestampMillis is used as the remaining wait in
                        // milliseconds.
                        SensorAttenuationException ex = (SensorAttenuationException) throwable.getCause();
                        String timeLeft;
                        double remaining = ex.timestampMillis;
                        double hour = TimeUnit.HOURS.toMillis(1);

                        // For example, 5,400,000 ms is over an hour, so ceil(1.5) gives 2 hours.
                        // 1,800,000 ms gives 30 minutes, and exactly 3,600,000 ms falls to the
                        // minutes branch as 60 minutes.
                        if (remaining > hour) {
                            int numTime = (int) Math.ceil(remaining / hour);
                            timeLeft = getResources().getQuantityString(R.plurals.hours, numTime, numTime);
                        } else {
                            int numTime = (int) Math.ceil(remaining / TimeUnit.MINUTES.toMillis(1));
                            timeLeft = getResources().getQuantityString(R.plurals.minutes, numTime, numTime);
                        }

                        final int exceptionDrawable = Preconditions.getIconRes(eventType);
                        errorBuilder = AlertDialogHelper.showOkDialog(currentActivity, getString(Preconditions.getTitleRes(eventType)),
                                String.format(getString(R.string.earlySensorStartupTimeRemaining), timeLeft),
                                exceptionDrawable, (dialog, which) -> {
                                    finish();
                                    return null;
                                }
                        );
                    } else if (eventType == EventType.SAS_SENSOR_NOT_COMPATIBLE) {
                        final int exceptionDrawable = Preconditions.getIconRes(eventType);
                        final int titleResId = Preconditions.getTitleRes(eventType);
                        final int messageResId = Preconditions.getMessageRes(eventType);
                        // When a compatible-sensor URL is configured, a second button opens it in
                        // a web view. Otherwise a single-button dialog is shown.
                        if (AppUtils.hasCompatibleSensorUrl()) {
                            errorBuilder = AlertDialogHelper.showDialogWithMessage(currentActivity, titleResId, messageResId, exceptionDrawable, (dialog, which) -> {
                                finish();
                                return null;
                            }, (dialog, which) -> {
                                dialog.dismiss();
                                WebViewLauncher.launch(getActivity(),
                                        ConfigKey.CompatibleSensorUrl,
                                        R.string.helpItemTitleCompatibleSensors);
                                finish();
                                return null;
                            });
                        } else {
                            errorBuilder = AlertDialogHelper.showDialogByResId(currentActivity, titleResId, messageResId, exceptionDrawable, (dialog, which) -> {
                                finish();
                                return null;
                            });
                        }
                    } else {
                        final int exceptionDrawable = Preconditions.getIconRes(eventType);
                        errorBuilder = AlertDialogHelper.showDialogByResId(currentActivity, Preconditions.getTitleRes(eventType),
                                Preconditions.getMessageRes(eventType), exceptionDrawable, (dialog, which) -> {
                                    finish();
                                    return null;
                                }
                        );
                    }

                    // Whichever dialog was built is shown, and its reference is kept for
                    // onDestroy.
                    errorDialog = errorBuilder.show();

                    // Logs the code of the final event type, which may be the reclassified one.
                    EventLogService.logError(context, eventType.code);

                    // Signal that processing has ended.
                    ((ScanFeedbackPlayer) scanTracker).stop();
                    // Stops scan feedback and shuts down any earlier speech engine, so at most one
                    // is held.
                    stopSpeech();

                    // Speak the error title if text-to-speech is on and a title exists.
                    if (ttsModeProvider.get() == TextToSpeechMode.ON) {
                        final int titleResId = Preconditions.getTitleRes(eventType);
                        if (titleResId != 0) {
                            // The engine starts asynchronously, so speaking happens in its init
                            // callback with queue mode 1, which is QUEUE_ADD. A title resource of
                            // zero means nothing is spoken.
                            textToSpeech = new TextToSpeech(context, status -> {
                                if (status == TextToSpeech.SUCCESS) {
                                    textToSpeech.speak(getResources().getString(titleResId), 1, null);
                                } else {
                                    Timber.e("Error initializing text-to-speech: %d", status);
                                }
                            });
                        }
                    }

                    // An upload is scheduled and the BLE connector checks for expiry after every
                    // error as well.
                    DataUploadJob.Companion.schedule(context);
                    bluetoothService.checkSensorExpired();
                }
            )
        );
    }

    /**
     * @return true if the previous scan happened less than 3 seconds ago
     */
    public final synchronized boolean isScanDebounced() {

        long now = System.currentTimeMillis();
        // The first tap in the process is recorded and always accepted.
        if (lastScanMillis == 0) {
            lastScanMillis = now;
            return false;
        }


        // Integer division truncates to whole seconds before abs. With the previous tap at 10,000
        // ms, a tap at 12,999 ms gives 2 and is ignored, while one at 13,000 ms gives 3 and is
        // accepted. Both branches store now, so taps kept under three seconds apart stay ignored.
        long delta = Math.abs((now - lastScanMillis) / 1000);
        String message = "Delta between scans " + delta;

        if (delta < 3) {
            Timber.w("Ignoring scan because it happened within 3 seconds of a previous scan");
            lastScanMillis = now;
            return true;
        }
        else {
            lastScanMillis = now;
            return false;
        }
    }

    /**
     * Shuts down the speech engine and clears the field, so a later call does nothing.
     */
    public final void stopSpeech() {

        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }

    /**
     * Finishes the host when it is a ScanSensorActivity and refreshes it when it is a
     * HomeActivity. In every case the fragment is removed.
     */
    public final void finish() {
        final Activity activity = getActivity();
        if (activity instanceof ScanSensorActivity) {
            activity.finish();
        }
        if (activity instanceof HomeActivity) {
            ((HomeActivity)activity).refresh();
        }

        removeFragment();
    }

    /**
     * Dismisses the dialog and returns null as the Kotlin Unit that dialog button callbacks
     * expect.
     */
    public static Unit dismissWithNull(DialogInterface iface, Integer integer) {
        iface.dismiss();
        return null;
    }

    public static Unit dismissWithNullAlt(DialogInterface iface, Integer integer) {
        iface.dismiss();
        return null;
    }

    /**
     * Goes through the overridden startActivity, so opening home also removes this fragment.
     */
    public final void openHome() {
        startActivity(HomeActivity.createIntent(getActivity()));
    }

    /**
     * Opens the vitamin C warning only when the current sensor is active, E2E mode is off and no
     * late join was set here. Otherwise home opens. A current sensor must exist.
     */
    public final void openHomeOrWarning() {
        if (((SensorRepository.Impl) sensorProvider.get()).getCurrentSensor().active &&
            !isE2eMode &&
            !lateJoinActivated) {
            startActivity(HomeActivity.IntentFactory.createVitaminCIntent(getActivity()));
        } else {
            openHome();
        }
    }

    /**
     * True when the current sensor's serial starts with "3". Expects a current sensor to exist.
     */
    public final boolean isFsl2Sensor() {
        final SensorSession<DateTime> sensor = ((SensorRepository.Impl) sensorProvider.get()).getCurrentSensor();
        return sensor.serialNumber.startsWith("3");
    }

    /**
     * Returns the enabled flag of the alarm settings.
     */
    public final boolean isBleStreamingEnabled() {
        return settings.getAlarmSettings().enabled;
    }
    /**
     * True when any restriction in the alarm settings is active.
     */
    public final boolean isLegacySensor() {
        final AlarmsConfig config = settings.getAlarmSettings();
        return config.isAnyRestrictionActive();
    }

    /**
     * The OK button runs the vitamin C check when its feature flag is on and opens home when it is
     * off. The dialog is shown at once and stored.
     */
    public final void showAlarmsUnavailable(final int messageResource) {

        alarmsUnavailableDialog =
            AlertDialogHelper.showDialogByResId(getActivity(), R.string.alarms_unavailable_title, messageResource, R.drawable.ic_stat_notify_unavailable_grey_red,  (dialog, which) -> {
                    if (App.appState.isEnabled(ConfigKey.VitCWarningActivation)) {
                        openHomeOrWarning();
                    } else {
                        openHome();
                    }
                    return null;
                }

            ).show();
    }

    @Override
    public void onDestroy() {

        // Disposed first, so no late scan result can show a dialog or start an activity during
        // teardown.
        disposables.dispose();

        // Each stored dialog is passed to dismissDialog with its name.
        Preconditions.dismissDialog(sensorActivationDialog, "dialogSensorActivation");
        Preconditions.dismissDialog(alarmsUnavailableDialog, "dialogAlarmsUnavailable");
        Preconditions.dismissDialog(dialogVitaminC, "dialogVitaminC");
        Preconditions.dismissDialog(errorDialog, "dialogError");

        stopSpeech();

        super.onDestroy();
    }

    public final void removeFragment() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(this);
            // commitAllowingStateLoss lets removal run even after the activity has saved its
            // state, for example from a dialog callback, without an IllegalStateException.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Every single-argument start also removes the fragment. It delegates to the two-argument
     * overload, which is not overridden here, so there is no recursion.
     */
    @Override
    public void startActivity(Intent intent) {

        startActivity(intent, null);
        removeFragment();
    }

    /**
     * Carries the possibly null current sensor through the Observable as a non-null item.
     */
    private static class SensorHolder {
        public SensorSession<DateTime> sensor;

        public SensorHolder(SensorSession<DateTime> sensor) {
            this.sensor = sensor;
        }
    }

    /**
     * NONE and the two ACTIVATED values come from the activation stage. The SCAN values come from
     * the glucose-read stage.
     */
    private enum ScanOutcome {
        NONE, // no activation was done
        ACTIVATED,
        ACTIVATED_IN_WARMUP,
        SCAN_OK,
        SCAN_NORMAL,
        SCAN_ALARM;

        /**
         * True for both activation outcomes, which sends the result handler to the activation
         * branch.
         */
        public boolean isActivated() {
            return this == ACTIVATED || this == ACTIVATED_IN_WARMUP;
        }
    }

    /**
     * Both keys are read back later: Tag in onCreate, and IsForegroundDispatch in the
     * transmission-error handling.
     */
    public static ScanSensorFragment newInstance(final Tag tag, final boolean isForegroundDispatch) {
        ScanSensorFragment retval = new ScanSensorFragment();
        Bundle args = new Bundle();
        args.putParcelable("Tag", tag);
        args.putBoolean("IsForegroundDispatch", isForegroundDispatch);
        retval.setArguments(args);
        Timber.i("Creating instance");
        return retval;
    }

    /**
     * Forces a logout once error 20 was first recorded more than 10 days ago and, unless
     * forced, there is no active sensor.
     *
     * @return true if the user was logged out.
     */
    public final boolean handleE2eRemediation(final SensorSource sensorSource,
                                              final Context context,
                                              final boolean forceLogout) {
        // Get the saved date when the error 20 detected
        long saved = App.prefs.getLong("last_newyu_error_stamp", 0);
        // A stamp of zero means remediation is not active. For example, with now equal to saved
        // plus 864,000,000 ms the sum is not greater than now, so the check goes on toward logout.
        long now = System.currentTimeMillis();

        if (saved == 0) {
            // Not in remediation mode. Continue
            Timber.v("Not in E2E remediation mode, continue");
            return false;
        }

        if (saved + 864000000L > now) {
            Timber.v("Still inside 10 day window, continue");
            return false;
        }

        // If the caller is forcing a logout via button selection, skip the sensor check
        if (!forceLogout) {
            // Unless the logout is forced, a current sensor in any state other than ENDED or NONE
            // blocks it. No current sensor at all lets it proceed.
            final SensorSession<DateTime> sensor = ((SensorRepository.Impl) sensorSource).getCurrentSensor();
            if (sensor != null) {
                final SensorState currentStatus = SensorState.of(sensor, timeFunctions);
                if (currentStatus != SensorState.ENDED &&
                        currentStatus != SensorState.NONE) {
                    // Currently providing data
                    Timber.v("Active sensor, no forced logout " + currentStatus);
                    return false;
                }
            }
        }

        Timber.d("10 days of error 20 and no active sensor, log user out.");
        // Setting the stamp back to 0 makes the next call return false at the first check. The
        // report flag is set in the same edit.
        SharedPreferences.Editor editor = App.prefs.edit();
        editor.putBoolean("report_newyu_auth", true);
        editor.putLong("last_newyu_error_stamp", 0L);
        editor.apply();

        // After the token is cleared, opening home also removes this fragment through the
        // overridden startActivity.
        SessionState.clearUserToken(application, true);
        openHome();
        return true;
    }

    public final void ignoreTag(Context context, Tag tag) {
        // Started before the adapter call, so it runs even when no adapter exists.
        nfcReader.start();

        // getDefaultAdapter returns null when the device has no NFC. ignore with a 1000 ms
        // debounce stops the tag from being delivered again until it has been out of range for
        // that long.
        NfcAdapter m = NfcAdapter.getDefaultAdapter(context);
        if (m != null)
            m.ignore(tag, 1000, null, null);
    }
}
