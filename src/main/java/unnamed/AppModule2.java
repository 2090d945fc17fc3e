/*
 * Supplies the app's shared objects and start-up decisions. It reads country names and glucose
 * units from the global config, builds the license agreement models and checks their accepted
 * versions, and makes Gson, the sound pool, the database and the intent for the first screen. Many
 * methods build a new object on each call from their arguments, while the instance keeps the
 * Application that the agreement checks, the database path and the intents use. The agreement
 * methods form a chain: buildAgreementList sets the order, findPendingAgreement picks the first
 * unaccepted agreement, and createInitialIntent goes to the agreement screen when that pick is
 * non-null. The reminder subject is state shared by provideReminderSink and
 * provideReminderChanges.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;

import com.freestylelibre2.app.ca.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvodor.app.core.App;
import com.torvodor.app.database.AppDatabaseImpl;
import com.torvodor.app.ui.HomeActivity;
import com.torvodor.app.ui.apptour.AppTourActivity;
import com.torvodor.app.ui.common.AppConfigurationDownloadActivity;
import com.torvodor.app.ui.common.DataMigrationActivity;
import com.torvodor.app.ui.common.LicenseCheckActivity;
import com.torvodor.app.ui.common.VersionCheckActivity;
import com.torvodor.app.ui.help.AlarmTutorialActivity;
import com.torvodor.app.ui.settings.AgreementView;
import com.torvodor.app.ui.settings.SetupWizardActivity;

import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class AppModule2 {
    public final Provider2<Object> memoizedCache;
    /**
     * The Application given at construction. LicenseAgreement gets it for acceptance checks, and
     * createDatabase and createInitialIntent build the file path and intents from it.
     */
    public final Application application;

    public AppModule2(Application app) {
        // Nothing is set yet: the provider gives null, which ProviderUtils does not keep.
        Provider2<Object> cache = () -> null;
        this.memoizedCache = ProviderUtils.provider(cache);
        this.application = app;
    }

    /**
     * Maps a two-letter code to a localized name in two steps. The first switch turns the
     * upper-cased code into a char index, and the second switch picks the string resource for that
     * index. For example "ca" upper-cases to "CA", gets index 1 and returns
     * R.string.countryName_CA. A null code throws NullPointerException at toUpperCase. The char
     * values in the two switches must stay paired, because a value changed on one side only sends
     * a code to another country's name or to the empty default.
     */
    public static String getCountryName(Context context, String countryCode) {
        char countryIndex;
        switch (countryCode.toUpperCase()) {
            case "US":
                countryIndex = 0;
                break;
            case "CA":
                countryIndex = 1;
                break;
            case "AU":
                countryIndex = 2;
                break;
            case "NZ":
                countryIndex = 3;
                break;
            case "BR":
                countryIndex = 4;
                break;
            case "HK":
                countryIndex = 5;
                break;
            case "MY":
                countryIndex = 6;
                break;
            case "SG":
                countryIndex = 7;
                break;
            case "TW":
                countryIndex = '\b';
                break;
            case "DE":
                countryIndex = '\t';
                break;
            case "GB":
                countryIndex = '\n';
                break;
            case "IT":
                countryIndex = 11;
                break;
            case "IE":
                countryIndex = '\f';
                break;
            case "AT":
                countryIndex = '\r';
                break;
            case "BE":
                countryIndex = 14;
                break;
            case "DK":
                countryIndex = 15;
                break;
            case "FI":
                countryIndex = 16;
                break;
            case "FR":
                countryIndex = 17;
                break;
            case "GR":
                countryIndex = 18;
                break;
            case "IS":
                countryIndex = 19;
                break;
            case "LU":
                countryIndex = 20;
                break;
            case "NL":
                countryIndex = 21;
                break;
            case "NO":
                countryIndex = 22;
                break;
            case "PL":
                countryIndex = 23;
                break;
            case "PT":
                countryIndex = 24;
                break;
            case "ES":
                countryIndex = 25;
                break;
            case "SE":
                countryIndex = 26;
                break;
            case "CH":
                countryIndex = 27;
                break;
            case "LB":
                countryIndex = 28;
                break;
            case "MT":
                countryIndex = 29;
                break;
            case "RU":
                countryIndex = 30;
                break;
            case "TR":
                countryIndex = 31;
                break;
            case "AR":
                countryIndex = ' ';
                break;
            case "AE":
                countryIndex = '!';
                break;
            case "BH":
                countryIndex = '\"';
                break;
            case "IL":
                countryIndex = '#';
                break;
            case "JO":
                countryIndex = '$';
                break;
            case "KW":
                countryIndex = '%';
                break;
            case "OM":
                countryIndex = '\'';
                break;
            case "QA":
                countryIndex = '(';
                break;
            case "SA":
                countryIndex = ')';
                break;
            case "MX":
                countryIndex = '*';
                break;
            case "BS":
                countryIndex = '+';
                break;
            case "BW":
                countryIndex = ',';
                break;
            case "CL":
                countryIndex = '-';
                break;
            case "CO":
                countryIndex = '.';
                break;
            case "CY":
                countryIndex = '/';
                break;
            case "DO":
                countryIndex = '0';
                break;
            case "EC":
                countryIndex = '1';
                break;
            case "KZ":
                countryIndex = '3';
                break;
            case "PA":
                countryIndex = '4';
                break;
            case "ZA":
                countryIndex = '7';
                break;
            case "AZ":
                countryIndex = '9';
                break;
            case "BY":
                countryIndex = ';';
                break;
            case "CN":
                countryIndex = '<';
                break;
            case "JP":
                countryIndex = '=';
                break;
            case "KR":
                countryIndex = '>';
                break;
            case "TH":
                countryIndex = 'C';
                break;
            case "AG":
                countryIndex = 'E';
                break;
            case "PE":
                countryIndex = 'Q';
                break;
            case "TT":
                countryIndex = 'Y';
                break;
            case "UY":
                countryIndex = 'Z';
                break;
            case "VE":
                countryIndex = '\\';
                break;
            case "ZW":
                countryIndex = '^';
                break;
            case "BZ":
                countryIndex = '_';
                break;
            case "CR":
                countryIndex = '`';
                break;
            case "DZ":
                countryIndex = 'a';
                break;
            // Any code not listed lands here. 65535 is the largest char value, and no case in the
            // second switch matches it.
            default:
                countryIndex = 65535;
                break;
        }
        switch (countryIndex) {
            case 0:
                return context.getString(R.string.countryName_US);
            case 1:
                return context.getString(R.string.countryName_CA);
            case 2:
                return context.getString(R.string.countryName_AU);
            case 3:
                return context.getString(R.string.countryName_NZ);
            case 4:
                return context.getString(R.string.countryName_BR);
            case 5:
                return context.getString(R.string.countryName_HK);
            case 6:
                return context.getString(R.string.countryName_MY);
            case 7:
                return context.getString(R.string.countryName_SG);
            case '\b':
                return context.getString(R.string.countryName_TW);
            case '\t':
                return context.getString(R.string.countryName_DE);
            case '\n':
                return context.getString(R.string.countryName_GB);
            case 11:
                return context.getString(R.string.countryName_IT);
            case '\f':
                return context.getString(R.string.countryName_IE);
            case '\r':
                return context.getString(R.string.countryName_AT);
            case 14:
                return context.getString(R.string.countryName_BE);
            case 15:
                return context.getString(R.string.countryName_DK);
            case 16:
                return context.getString(R.string.countryName_FI);
            case 17:
                return context.getString(R.string.countryName_FR);
            case 18:
                return context.getString(R.string.countryName_GR);
            case 19:
                return context.getString(R.string.countryName_IS);
            case 20:
                return context.getString(R.string.countryName_LU);
            case 21:
                return context.getString(R.string.countryName_NL);
            case 22:
                return context.getString(R.string.countryName_NO);
            case 23:
                return context.getString(R.string.countryName_PL);
            case 24:
                return context.getString(R.string.countryName_PT);
            case 25:
                return context.getString(R.string.countryName_ES);
            case 26:
                return context.getString(R.string.countryName_SE);
            case 27:
                return context.getString(R.string.countryName_CH);
            case 28:
                return context.getString(R.string.countryName_LB);
            case 29:
                return context.getString(R.string.countryName_MT);
            case 30:
                return context.getString(R.string.countryName_RU);
            case 31:
                return context.getString(R.string.countryName_TR);
            case ' ':
                return context.getString(R.string.countryName_AR);
            case '!':
                return context.getString(R.string.countryName_AE);
            case '\"':
                return context.getString(R.string.countryName_BH);
            case '#':
                return context.getString(R.string.countryName_IL);
            case '$':
                return context.getString(R.string.countryName_JO);
            case '%':
                return context.getString(R.string.countryName_KW);
            case '\'':
                return context.getString(R.string.countryName_OM);
            case '(':
                return context.getString(R.string.countryName_QA);
            case ')':
                return context.getString(R.string.countryName_SA);
            case '*':
                return context.getString(R.string.countryName_MX);
            case '+':
                return context.getString(R.string.countryName_BS);
            case ',':
                return context.getString(R.string.countryName_BW);
            case '-':
                return context.getString(R.string.countryName_CL);
            case '.':
                return context.getString(R.string.countryName_CO);
            case '/':
                return context.getString(R.string.countryName_CY);
            case '0':
                return context.getString(R.string.countryName_DO);
            case '1':
                return context.getString(R.string.countryName_EC);
            case '3':
                return context.getString(R.string.countryName_KZ);
            case '4':
                return context.getString(R.string.countryName_PA);
            case '7':
                return context.getString(R.string.countryName_ZA);
            case '9':
                return context.getString(R.string.countryName_AZ);
            case ';':
                return context.getString(R.string.countryName_BY);
            case '<':
                return context.getString(R.string.countryName_CN);
            case '=':
                return context.getString(R.string.countryName_JP);
            case '>':
                return context.getString(R.string.countryName_KR);
            case 'C':
                return context.getString(R.string.countryName_TH);
            case 'E':
                return context.getString(R.string.countryName_AG);
            case 'Q':
                return context.getString(R.string.countryName_PE);
            case 'Y':
                return context.getString(R.string.countryName_TT);
            case 'Z':
                return context.getString(R.string.countryName_UY);
            case '\\':
                return context.getString(R.string.countryName_VE);
            case '^':
                return context.getString(R.string.countryName_ZW);
            case '_':
                return context.getString(R.string.countryName_BZ);
            case '`':
                return context.getString(R.string.countryName_CR);
            case 'a':
                return context.getString(R.string.countryName_DZ);
            // Reached only through the 65535 default above, because every index the first switch
            // assigns has a case here.
            default:
                return "";
        }
    }

    /**
     * Reads the country code from the global config on each call, so a config change shows up on
     * the next call.
     */
    public String getCountryCode() {
        return App.appState.getConfig(ConfigKey.CountryCode);
    }

    /**
     * Parses the configured unit name. "milligramsPerDeciliter" gives MG_PER_DECILITER,
     * "millimolesPerLiter" gives MMOL_PER_LITER_APPROXIMATE and "both" gives null, so callers must
     * treat null as the "both" setting. Any other string throws IllegalStateException naming the
     * value, and a null config value throws NullPointerException at hashCode.
     */
    public GlucoseUnit getGlucoseUnit() {
        String str = App.appState.getConfig(ConfigKey.UnitOfMeasure);
        int unitIndex = -1;
        int hashCode = str.hashCode();
        // The hash test only narrows the candidate and equals confirms it. A different string with
        // a matching hash keeps unitIndex at -1 and reaches the exception.
        if (hashCode != 3029889) {
            if (hashCode != 1241196818) {
                if (hashCode == 1278584719 && str.equals("milligramsPerDeciliter")) {
                    unitIndex = 0;
                }
            } else if (str.equals("millimolesPerLiter")) {
                unitIndex = 1;
            }
        } else if (str.equals("both")) {
            unitIndex = 2;
        }
        switch (unitIndex) {
            case 0:
                return GlucoseUnit.MG_PER_DECILITER;
            case 1:
                return GlucoseUnit.MMOL_PER_LITER_APPROXIMATE;
            case 2:
                return null;
            default:
                throw new IllegalStateException(new StringBuilder("unexpected value for UNIT_OF_MEASURE: ").append(App.appState.getConfig(ConfigKey.UnitOfMeasure)).toString());
        }
    }

    /**
     * Returns the first agreement, in list order, that the user has not accepted. It returns null
     * when the list is empty or every agreement is accepted. Each element must be a
     * LicenseAgreement or the cast throws ClassCastException. With the list from
     * buildAgreementList, an unaccepted terms of use is returned before an unaccepted privacy
     * notice.
     */
    public ParcelableModel findPendingAgreement(List<ParcelableModel> agreements) {
        return agreements.stream()
                .filter(agreement -> !((LicenseAgreement) agreement).isAccepted(this.application))
                .findFirst().orElse(null);
    }

    /**
     * Makes a new Stopwatch on each call and hands it this module.
     */
    public Marker createTokenInterceptor() {
        return new Stopwatch(this);
    }

    /**
     * Returns the builder rather than a Gson, so a caller can register more adapters before
     * create(). The date pattern puts the zone text from the 'z' letter right after the seconds
     * with no separator. TimeZone values go through the shared adapter.
     */
    public GsonBuilder createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
        builder.registerTypeAdapter(TimeZone.class, TimeZoneAdapters.TIME_ZONE_ADAPTER);
        return builder;
    }

    /**
     * Builds the agreement keyed "hipaa" with its title and yes/no strings. Unlike the terms and
     * privacy agreements, it passes a fifth argument, 0.
     */
    public ParcelableModel createHipaaAgreement() {
        return new LicenseAgreement("hipaa", R.string.hipaa, R.string.hipaa_yes, R.string.hipaa_no, 0);
    }

    /**
     * Wraps the license check as a completable source. Each subscription registers a new
     * LicenseResultCallback, given this module and the emitter, on the one LicenseChecker built
     * here. Disposing the result runs the checker's onDestroy. The checker gets the application, a
     * DefaultTransport and the public key string, which is read from the config once when this
     * method runs.
     */
    public LicenseInfo createAgreementStream() {
        LicenseChecker listenerRegistry = new LicenseChecker(this.application, new DefaultTransport(), App.appState.getConfig(ConfigKey.BASE64_PUBLIC_KEY));
        CompletableOnSubscribe source = emitter -> listenerRegistry.register(new LicenseResultCallback(this, emitter));
        java.util.Objects.requireNonNull(source, "source is null");
        return new SourceLicenseInfo(source).withDisposer(listenerRegistry::onDestroy);
    }

    /**
     * Keyed "privacy_notice". Its title, acceptance statement and update-review strings are passed
     * as resource ids.
     */
    public ParcelableModel createPrivacyNoticeAgreement() {
        return new LicenseAgreement("privacy_notice", R.string.privacyNoticeTitle, R.string.privacyNoticeAcceptanceStatement, R.string.agreementUpdateReviewPn);
    }

    public AgreementStore createAgreementStore() {
        return new DefaultAgreementStore();
    }

    /**
     * Keyed "terms_of_use". It is built the same way as the privacy notice, with its own three
     * resource ids.
     */
    public ParcelableModel createTermsOfUseAgreement() {
        return new LicenseAgreement("terms_of_use", R.string.termsOfUseTitle, R.string.termsOfUseAcceptanceStatement, R.string.agreementUpdateReviewTou);
    }

    /**
     * Returns a new SystemTimeSource on each call. buildAgreementMap also calls this to get the
     * time source for SensorState.from.
     */
    public TimeSource createUserProfile() {
        return new SystemTimeSource();
    }

    /**
     * Terms of use and privacy are always included. Hipaa is added only when HipaaAuth is enabled.
     * List order decides which pending agreement findPendingAgreement returns first.
     */
    public List<ParcelableModel> buildAgreementList(ParcelableModel termsOfUse, ParcelableModel privacy, ParcelableModel hipaa) {
        return App.appState.isEnabled(ConfigKey.HipaaAuth)
                ? java.util.Arrays.asList(new ParcelableModel[]{termsOfUse, privacy, hipaa})
                : java.util.Arrays.asList(new ParcelableModel[]{termsOfUse, privacy});
    }

    public Config createSettings(SharedPreferences preferences) {
        return Config.from(preferences);
    }

    /**
     * Passes the configured country code to getCountryName, using the passed application as the
     * Context. An unlisted code yields an empty string.
     */
    public String getCountryNameFor(Application application) {
        return getCountryName(application, App.appState.getConfig(ConfigKey.CountryCode));
    }

    /**
     * Reads the locale from Resources.getSystem(), so it reflects the device setting rather than
     * the app's resources. The tag is the language in lower case, a dash, then the country in
     * upper case. For example, language "EN" and country "gb" give "en-GB", and an empty country
     * gives "en-".
     */
    public String getLocaleTag(Application application) {
        Locale locale = Resources.getSystem().getConfiguration().locale;
        return String.format("%s-%s", locale.getLanguage().toLowerCase(), locale.getCountry().toUpperCase());
    }

    /**
     * Builds a new pool on each call from raw content type, usage and legacy stream values. No
     * sounds are loaded here, so they must be loaded before anything can play.
     */
    public SoundPool createSoundPool(Application application) {
        return new SoundPool.Builder().setAudioAttributes(new AudioAttributes.Builder().setContentType(4).setLegacyStreamType(5).setUsage(5).build()).build();
    }

    /**
     * Returns the stored version only when four things hold: the agreement is non-null, it is
     * accepted, the preference holds a value, and that value differs from the accepted version.
     * For example, accepted version 2 with stored 3 returns 3. Stored 2, an unset preference or an
     * unaccepted agreement each return null. A non-LicenseAgreement argument throws
     * ClassCastException.
     */
    public Integer getUpdatedAgreementVersion(ParcelableModel licenseAgreement, Preference2<Integer> updatedAgreementVersion) {
        if (licenseAgreement == null || !((LicenseAgreement) licenseAgreement).isAccepted(this.application)) {
            return null;
        }
        int acceptedVersion = ((LicenseAgreement) licenseAgreement).getAcceptedVersion(this.application);
        // The Preference2 passed in must be a PreferenceAdapter, or this cast throws
        // ClassCastException.
        PreferenceAdapter<Integer> storedVersion = (PreferenceAdapter<Integer>) updatedAgreementVersion;
        if (!storedVersion.hasValue()) {
            return null;
        }
        Integer version = storedVersion.get();
        if (version.intValue() == acceptedVersion) {
            return null;
        }
        return version;
    }

    /**
     * Runs the same checks in the same order as getUpdatedAgreementVersion, so the same arguments
     * give the same result. For example, accepted 5 with stored 6 gives 6, and accepted 5 with
     * stored 5 gives null.
     */
    public Integer getAgreementVersionChange(ParcelableModel licenseAgreement, Preference2<Integer> updatedAgreementVersion) {
        if (licenseAgreement == null || !((LicenseAgreement) licenseAgreement).isAccepted(this.application)) {
            return null;
        }
        int acceptedVersion = ((LicenseAgreement) licenseAgreement).getAcceptedVersion(this.application);
        // As above, the preference must be a PreferenceAdapter or this cast throws
        // ClassCastException.
        PreferenceAdapter<Integer> storedVersion = (PreferenceAdapter<Integer>) updatedAgreementVersion;
        if (!storedVersion.hasValue()) {
            return null;
        }
        Integer version = storedVersion.get();
        if (version.intValue() == acceptedVersion) {
            return null;
        }
        return version;
    }

    /**
     * Opens "apollo.db" in the app's private files directory and passes the time source through.
     * SQLException is checked, so it is rethrown as an unchecked RuntimeException and a failed
     * open reaches the caller that way.
     */
    public AppDatabase createDatabase(TimeSource timeSource) {
        String path = new File(this.application.getFilesDir(), "apollo.db").getAbsolutePath();
        try {
            return new AppDatabaseImpl(timeSource, path, this.application);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Chooses the first screen by testing conditions in a fixed order and taking the first that
     * holds. The order is license check, data migration, config download, version check, app tour
     * when logged out, agreement review, setup wizard, alarm tutorial, pending migration and then
     * Home. Reordering changes which screen wins when several hold; for example, a logged-out user
     * with a pending agreement gets the app tour. isLicenseRequired and alarmTutorialComplete must
     * be PreferenceAdapter instances and accountManager must yield an AccountManagerImpl, or the
     * casts throw.
     */
    public Intent createInitialIntent(Provider2<AccountModel> accountManager, Preference2<Boolean> isLicenseRequired, LabelingService cachedAppConfig, Provider2<Boolean> checkNeeded, Provider2<Boolean> sensorStatusProvider, Preference2<Boolean> alarmTutorialComplete, ParcelableModel pendingAgreement) {
        Intent intent;
        if (((PreferenceAdapter<Boolean>) isLicenseRequired).get().booleanValue()) {
            intent = LicenseCheckActivity.createIntent(this.application);
        } else if (!DataMigrationActivity.getLegacyDatabase(this.application).exists() && !this.application.getSharedPreferences("DataMigrationActivityPrefs", 0).getBoolean("done", false)) {
            intent = DataMigrationActivity.createIntent(this.application);
        } else if (!cachedAppConfig.hasAppConfiguration()) {
            intent = AppConfigurationDownloadActivity.createIntent(this.application);
        } else if (checkNeeded.get().booleanValue()) {
            intent = VersionCheckActivity.createIntent(this.application);
        } else if (!((AccountManagerImpl) accountManager.get()).isLoggedIn()) {
            // Passes the report_newyu_auth flag from the global prefs to the tour, with false when
            // the flag is unset.
            intent = AppTourActivity.newIntent(this.application, App.prefs.getBoolean("report_newyu_auth", false));
        } else if (pendingAgreement != null) {
            // Any non-null pending agreement routes here, and which agreement it is does not
            // change the intent.
            intent = AgreementView.Companion.createCountrySelectionIntent(this.application, false);
        } else if (!sensorStatusProvider.get().booleanValue()) {
            intent = SetupWizardActivity.newIntent(this.application);
        } else if (!((PreferenceAdapter<Boolean>) alarmTutorialComplete).get().booleanValue()) {
            // With the tutorial incomplete, the result is the tutorial only when all default
            // alarms are enabled, and Home otherwise. In both cases the pending-migration check
            // below is not reached.
            intent = AlarmUtilsKt.areAllDefaultAlarmsEnabled() ? AlarmTutorialActivity.createIntent(this.application, false, true, false) : HomeActivity.createIntent(this.application);
        } else if (DataMigrationActivity.hasPendingMigration(this.application)) {
            intent = DataMigrationActivity.createPendingMigrationIntent(this.application);
        } else {
            intent = HomeActivity.createIntent(this.application);
        }
        Logger.tree.d("Initial Intent: %s", new Object[]{intent});
        return intent;
    }

    public String getAppLocale(Application application) {
        return application.getString(R.string.appLocale);
    }

    /**
     * Returns a map from agreements to their newer versions, but only when a sensor repository is
     * given and SensorState.from, using the current time, reports NONE or ENDED. Each non-null
     * version is put under its agreement, and when both are null the result is null rather than an
     * empty map. For example, PN version 4 with TOU null gives {privacyNotice=4}, while any other
     * sensor state gives null. sensorThreadManager must be a SensorRepository.Impl or the cast
     * throws.
     */
    public Map<ParcelableModel, Integer> buildAgreementMap(Marker2 sensorThreadManager, Integer updatedPNVersion, ParcelableModel privacyNotice, Integer updatedTOUVersion, ParcelableModel termsOfUse) {
        if (sensorThreadManager != null) {
            SensorState sensorState = SensorState.from(((SensorRepository.Impl) sensorThreadManager).getCurrentSensor(), createUserProfile());
            if (sensorState == SensorState.NONE || sensorState == SensorState.ENDED) {
                Map<ParcelableModel, Integer> map = new HashMap<>();
                if (updatedPNVersion != null) {
                    map.put(privacyNotice, updatedPNVersion);
                }
                if (updatedTOUVersion != null) {
                    map.put(termsOfUse, updatedTOUVersion);
                }
                if (!map.isEmpty()) {
                    return map;
                }
                return null;
            }
            return null;
        }
        return null;
    }

    /**
     * Builds a new HistoryRepository on each call, constructed the same way as in
     * createSessionRepository.
     */
    public DataManager createReadingRepository(Marker2 sensorThreadManager, AppDatabase database) {
        return new HistoryRepository(sensorThreadManager, database);
    }

    /**
     * Runs the vibration probe only when the stored key differs from the current one or no result
     * is stored, and then saves both values. Otherwise it returns the cached result without
     * probing. A DexLookupException leaves the result false, and that false is stored too, so the
     * probe does not run again until the key changes.
     */
    public boolean checkVibration(Application application, Preference2<Boolean> deviceVibrationSupported, Preference2<String> vibrationCheckVersion) {
        boolean hasVibrator = false;
        // The cached result is tied to the OS build it was measured on.
        String checkVersion = Build.VERSION.INCREMENTAL + "_6373";
        PreferenceAdapter<String> storedVersion = (PreferenceAdapter<String>) vibrationCheckVersion;
        PreferenceAdapter<Boolean> storedResult = (PreferenceAdapter<Boolean>) deviceVibrationSupported;
        if (!checkVersion.equals(storedVersion.get()) || !storedResult.hasValue()) {
            try {
                Object[] args = new Object[0];
                Logger.tree.d("Performing vibration check", args);
                hasVibrator = NfcVibrationDetector.playSoundUsesVibrator(application);
                args = new Object[]{Boolean.valueOf(hasVibrator)};
                Logger.tree.d("Vibration check returned result of %b", args);
            } catch (NfcVibrationDetector.DexLookupException e) {
                Object[] failureArgs = {Boolean.valueOf(hasVibrator)};
                Logger.tree.e(e, "Vibration check failed, assuming value of %b", failureArgs);
            }
            storedVersion.set(checkVersion);
            storedResult.set(Boolean.valueOf(hasVibrator));
        } else {
            boolean cachedResult = storedResult.get().booleanValue();
            Object[] cachedArgs = {Boolean.valueOf(cachedResult)};
            Logger.tree.d("Loaded cached vibration check result of %b", cachedArgs);
            return cachedResult;
        }
        return hasVibrator;
    }

    /**
     * Passes its arguments to a new ScanFeedbackPlayer. The unit provider is passed without being
     * resolved, so the player reads it when it calls get().
     */
    public ScanTracker createAlarmPlayer(Application application, SoundPool soundPool, boolean isXl, Provider2<GlucoseMode> glucoseUnit) {
        return new ScanFeedbackPlayer(application, soundPool, isXl, glucoseUnit);
    }

    /**
     * Deserializes the stored app configuration JSON into AppConfigValues. When the preference has
     * no value, null goes to Gson, which returns null, so callers must handle a null result. The
     * manager must be a LabelingManager and its preference a PreferenceAdapter, or the casts
     * throw.
     */
    public AppConfigValues loadCachedSettings(Gson gson, LabelingService manager) {
        LabelingManager service = (LabelingManager) manager;
        PreferenceAdapter<String> configPref = (PreferenceAdapter<String>) service.getAppConfigurationPref();
        return gson.fromJson(configPref.hasValue() ? ((PreferenceAdapter<String>) service.getAppConfigurationPref()).get() : null, AppConfigValues.class);
    }

    /**
     * The reminders the reminder service has just changed; the reminder list refreshes on each.
     * A list opened later gets the last one (the service runs at the app's start), so it loads.
     */
    public final BehaviorSubject<BaseAlarmEntity> reminderChanges = BehaviorSubject.create();

    /** Where the reminder service puts each reminder it changed. */
    public Consumer2<BaseAlarmEntity> provideReminderSink() {
        // The method reference is bound to this one subject, so every consumer returned feeds the
        // same stream.
        return reminderChanges::onNext;
    }

    /** The reminders changed from now on. */
    public Observable<BaseAlarmEntity> provideReminderChanges() {
        // hide() returns a view that cannot be cast back to the subject, so subscribers cannot
        // push values into it.
        return reminderChanges.hide();
    }

    /** The app's analytics tracker; its back-end keeps what the app reports. */
    public AlarmStore createAnalytics() {
        return new Analytics(new AnalyticsBackend());
    }

    /**
     * The view runtime checks of the scan result: they check that the reading's value and unit
     * are drawn on screen as the app set them.
     */
    public TextViewValidator getViewChecks() {
        return new TextViewValidator();
    }

    /** The data manager over the sensor manager's readings and the app's database. */
    public DataManager createSessionRepository(Marker2 sensorManager, AppDatabase database) {
        return new HistoryRepository(sensorManager, database);
    }
}
