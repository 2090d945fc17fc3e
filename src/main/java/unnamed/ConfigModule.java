package unnamed;

import io.reactivex.Observable;

import java.util.UUID;

import org.joda.time.LocalDate;

/**
 * The component's module for the user's settings: each provide method gives one stored preference
 * of the app's preferences file (through {@link Config}), or a value or stream read from one.
 * The setup flags tell which first-start step the user has been through.
 */
public class ConfigModule {

    // Units and display.

    public Preference2<GlucoseUnit> provideGlucoseUnitPreference(Config config) {
        return new PreferenceAdapter<>(config.getEnum("KEY_GLUCOSE_UNITS_V2", GlucoseUnit.MG_PER_DECILITER, GlucoseUnit.class));
    }

    /** The glucose unit the user chose. */
    public GlucoseUnit provideGlucoseUnit(Preference2<GlucoseUnit> unit) {
        return unit.get();
    }

    /** The glucose unit now and after each change. */
    public Observable<GlucoseUnit> provideGlucoseUnitValues(Preference2<GlucoseUnit> unit) {
        return ((SharedPreferenceValue<GlucoseUnit>) ((PreferenceAdapter<GlucoseUnit>) unit).storage).values;
    }

    public SessionManager provideSessionManager(Observable<GlucoseUnit> units) {
        return new SessionManager(units);
    }

    /** Formats glucose values in the unit the provider gives when a value is formatted. */
    public GlucoseFormat provideGlucoseFormat(Provider2<GlucoseUnit> unit) {
        return new GlucoseFormat(unit);
    }

    public Preference2<CarbUnit> provideCarbUnit(Config config) {
        return new PreferenceAdapter<>(config.getEnum("KEY_CARB_UNITS_V2", CarbUnit.GRAMS, CarbUnit.class));
    }

    public CarbUnit provideCarbUnitValue(Preference2<CarbUnit> unit) {
        return unit.get();
    }

    public Observable<CarbUnit> observeCarbUnit(Preference2<CarbUnit> unit) {
        return ((SharedPreferenceValue<CarbUnit>) ((PreferenceAdapter<CarbUnit>) unit).storage).values;
    }

    /**
     * Grams of carbohydrate in one serving. Unset, it is the serving size of the downloaded app
     * configuration (none while that gives no positive size), looked up on each read, since the
     * preference may be built before the configuration is downloaded.
     */
    public Preference2<Float> provideGramsPerServing(Config config, Provider2<AppConfigValues> configuration) {
        SharedPreferenceValue<Float> stored = (SharedPreferenceValue<Float>) config.getFloat("KEY_GRAMS_PER_SERVING", null);
        return new PreferenceAdapter<>(new SharedPreferenceValue<Float>(stored.preferences, stored.key, null, stored.adapter, config.keyChanges) {
            @Override
            public Float get() {
                Float size = super.get();
                AppConfigValues values = size == null ? configuration.get() : null;
                return values != null && values.appDefaultServingSize > 0f ? values.appDefaultServingSize : size;
            }
        });
    }

    public Float provideGramsPerServingValue(Preference2<Float> gramsPerServing) {
        return gramsPerServing.get();
    }

    /** Sound and vibration, or vibration only, when a sensor is scanned. */
    public Preference2<GlucoseMode> provideScanSoundPreference(Config config) {
        return new PreferenceAdapter<>(config.getEnum("KEY_SCAN_SOUND_V2", GlucoseMode.SOUND_AND_VIBE, GlucoseMode.class));
    }

    public GlucoseMode provideList(Preference2<GlucoseMode> scanSound) {
        return scanSound.get();
    }

    public Preference2<TextToSpeechMode> provideTextToSpeechPreference(Config config) {
        return new PreferenceAdapter<>(config.getEnum("KEY_TEXT_TO_SPEECH_V2", TextToSpeechMode.OFF, TextToSpeechMode.class));
    }

    public TextToSpeechMode provideTextToSpeechMode(Preference2<TextToSpeechMode> textToSpeech) {
        return textToSpeech.get();
    }

    // Glucose target range, in the unit of the glucose unit preference.

    public Preference2<Float> provideTargetLow(Config config) {
        return new PreferenceAdapter<>(config.getFloat("KEY_TARGET_LOW", 70f));
    }

    public Preference2<Float> provideFloat(Config config) {
        return new PreferenceAdapter<>(config.getFloat("KEY_TARGET_HIGH", 180f));
    }

    /** The target range, in the glucose unit, as the two preferences hold it when it is read. */
    public RangeValue<Float> provideRange(Preference2<Float> low, Preference2<Float> high) {
        return RangeValue.of(low.get(), high.get());
    }

    // Account profile, as the account server last gave it.

    public Preference2<String> provideAccountId(Config config) {
        return new PreferenceAdapter<>(config.getString("KEY_ACCOUNT_ID"));
    }

    public Preference2<String> provideKeyframes(Config config) {
        return new PreferenceAdapter<>(config.getString("KEY_FIRST_NAME"));
    }

    public Preference2<String> provideLastName(Config config) {
        return new PreferenceAdapter<>(config.getString("KEY_LAST_NAME"));
    }

    public Preference2<String> provideEmail(Config config) {
        return new PreferenceAdapter<>(config.getString("KEY_EMAIL"));
    }

    public String provideEmailValue(Preference2<String> email) {
        return email.get();
    }

    /** The account's country; unset, the country of the app's configuration. */
    public Preference2<String> providePrefString(Config config, String defaultCountry) {
        return new PreferenceAdapter<>(config.getString("KEY_COUNTRY", defaultCountry));
    }

    public Preference2<LocalDate> provideDateOfBirth(Config config) {
        return new PreferenceAdapter<>(config.getLocalDate("KEY_DATE_OF_BIRTH", null));
    }

    /**
     * The id this install sends as its device. The first call makes a random one and stores it,
     * so it stays the same until the app's data is cleared.
     */
    public StoredPreference<String> provideUploadDeviceId(Config config) {
        StoredPreference<String> deviceId = new PreferenceAdapter<>(config.getString("KEY_DEVICE_ID", null));
        if (!deviceId.hasValue() || deviceId.get() == null || deviceId.get().isEmpty()) {
            deviceId.set(UUID.randomUUID().toString());
        }
        return deviceId;
    }

    /** Set when the account server answers that this app version must be updated. */
    public Preference2<Boolean> provideUpdateRequired(Config config) {
        return new PreferenceAdapter<>(config.getBoolean("KEY_UPDATE_REQUIRED", false));
    }

    public Boolean provideVersionCheckNeeded(Preference2<Boolean> updateRequired) {
        return updateRequired.get();
    }

    // Licence, agreements and alarms.

    /** Set when the licence check found this install not licensed. */
    public Preference2<Boolean> provideBooleanPreference(Config config) {
        return new PreferenceAdapter<>(config.getBoolean("isLicenseRequired", false));
    }

    /** The terms-of-use version the server has that the user has not accepted yet. */
    public Preference2<Integer> provideUpdatedTouVersion(Config config) {
        return new PreferenceAdapter<>(config.getInteger("KEY_UPDATED_TOU_VERSION", 0));
    }

    /** The privacy-notice version the server has that the user has not accepted yet. */
    public Preference2<Integer> createPreference(Config config) {
        return new PreferenceAdapter<>(config.getInteger("KEY_UPDATED_PN_VERSION", 0));
    }

    /** Epoch millis of the last completed agreement-version check. */
    public Preference2<Long> provideLastAgreementCheck(Config config) {
        return new PreferenceAdapter<>(config.getLong("KEY_LAST_AGREEMENT_CHECK", 0L));
    }

    /**
     * True until the alarm settings switch the signal loss alarm on with the first low or high
     * alarm; cleared too when the home screen opens with a default alarm switched on in the
     * configuration.
     */
    public Preference2<Boolean> provide(Config config) {
        return new PreferenceAdapter<>(config.getBoolean("KEY_SIGNAL_LOSS_AUTO_ON_PENDING", true));
    }

    /** The same key the alarm tutorial writes through PreferenceWriter. */
    public Preference2<Boolean> provideAlarmTutorialComplete(Config config) {
        return new PreferenceAdapter<>(config.getBoolean("alarm_tutorial_completed_once", false));
    }

    /** Whether the device can vibrate, as AppModule2.checkVibration last found. */
    public Preference2<Boolean> provideVibrationSupported(Config config) {
        return new PreferenceAdapter<>(config.getBoolean("KEY_DEVICE_VIBRATION_SUPPORTED", false));
    }

    /** The OS build the vibration check ran on. */
    public Preference2<String> provideVibrationCheckVersion(Config config) {
        return new PreferenceAdapter<>(config.getString("KEY_VIBRATION_CHECK_VERSION"));
    }

    // First-start steps the user has been through (AlarmSettingsHelper.validateSettings).

    public Preference2<Boolean> booleanPreference(Config config) {
        return new PreferenceAdapter<>(config.getBoolean("KEY_WELCOME_SEEN", false));
    }

    public Preference2<Boolean> provideTargetRangeSeen(Config config) {
        return new PreferenceAdapter<>(config.getBoolean("KEY_TARGET_RANGE_SEEN", false));
    }

    public Preference2<Boolean> provideMyGlucoseTutorialSeen(Config config) {
        return new PreferenceAdapter<>(config.getBoolean("KEY_MY_GLUCOSE_TUTORIAL_SEEN", false));
    }

    public Preference2<Boolean> provideBooleanKeyframes(Config config) {
        return new PreferenceAdapter<>(config.getBoolean("KEY_TREND_ARROW_TUTORIAL_SEEN", false));
    }

    public Preference2<Boolean> provideTreatmentDecisionsSeen(Config config) {
        return new PreferenceAdapter<>(config.getBoolean("KEY_TREATMENT_DECISIONS_SEEN", false));
    }

    public Preference2<Boolean> providePreference(Config config) {
        return new PreferenceAdapter<>(config.getBoolean("KEY_SYMPTOMS_DONT_MATCH_SEEN", false));
    }

    public Preference2<Boolean> provideVitaminCWarningSeen(Config config) {
        return new PreferenceAdapter<>(config.getBoolean("KEY_VITAMIN_C_WARNING_SEEN", false));
    }

    /**
     * The last sensor-state notification the user dismissed (App.onCreate moves the old int value
     * of this key to its name).
     */
    public Preference2<CacheStatus> provideLastDismissedNotification(Config config) {
        return new PreferenceAdapter<>(config.getEnum("pref_last_dismissed_notification_v2", CacheStatus.NONE, CacheStatus.class));
    }

    /** The option chosen in the settings list, stored by name. */
    public Preference2<SettingOption> provideSettingOption(Config config) {
        return new PreferenceAdapter<>(config.getEnum("KEY_SETTING_OPTION", SettingOption.DEFAULT, SettingOption.class));
    }
}
