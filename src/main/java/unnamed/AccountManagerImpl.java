/*
 * Manages the user's account against a web API. Login, registration, the birth-date check, account
 * info and profile updates each build a request from the shared domain and gateway, call webApi,
 * and map the reply through handleErrorStatus, which turns every non-zero status into a thrown
 * AccountEvents. Accepted login and profile replies go through handleAuthResponse, which may first
 * wipe stored account data, then saves the user token via saveSession and copies profile fields
 * into the Preference2 fields. On status 20, handleErrorStatus keeps a first-error timestamp in
 * App.prefs and forces a logout only after ten days with no active sensor.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torvodor.app.core.App;
import com.torvodor.app.database.AppDatabaseImpl;
import com.torvodor.app.jobs.ActiveSensorUploadJob;
import com.torvodor.app.network.NumeraWebApi;
import com.torvodor.app.ui.HomeActivity;

import java.sql.SQLException;
import java.util.List;

import org.joda.time.LocalDate;
import io.reactivex.Observable;

public class AccountManagerImpl implements AccountModel {
    public Application application;
    public Gson gson;
    public NumeraWebApi webApi;
    /**
     * Cast to AppDatabaseImpl in handleAuthResponse, so it must hold that type.
     */
    public AppDatabase database;
    /**
     * Cast to SensorRepository.Impl wherever it is used, so it must hold that type.
     */
    public Marker2 sensorSession;
    public Provider2<String> appKeyProvider;
    public Provider2<String> deviceId;
    /**
     * Each element is cast to LicenseAgreement during the account wipe.
     */
    public List<ParcelableModel> logoutHandlers;
    public AlarmStore eventRouter;

    public Preference2<String> emailPref;
    public Preference2<String> accountId;
    public Preference2<String> activeSensorId;
    public Preference2<String> firstNamePref;
    public Preference2<String> lastNamePref;
    public Preference2<String> countryPref;
    public Preference2<LocalDate> dateOfBirthPref;
    public Preference2<String> authToken;
    public Preference2<String> pendingSensorPref;
    public Preference2<Float> averageGlucose;
    public Preference2<Float> minGlucose;
    public Preference2<CarbUnit> sensorStatePref;
    public Preference2<GlucoseUnit> userProfile;
    public Preference2<GlucoseMode> uploadState;
    public Preference2<Float> maxGlucose;
    /**
     * Set to true by status 37 in handleErrorStatus and back to false by clearUpdateRequired.
     */
    public Preference2<Boolean> updateRequired;

    /**
     * Copied, together with gateway, into every request built here.
     */
    public String domain;
    public String gateway;

    @Override
    public boolean isLoggedIn() {
        // The session counts as logged in whenever the stored default user token is non-empty;
        // saveSession writes that token and logout clears it.
        return !TextUtils.isEmpty(AppPrefs.getDefaultUserToken(application));
    }

    @Override
    public boolean processResponse(NumeraWebApi.ApiResult<?> response) {
        // Passes no context, so a forced logout on status 20 does not relaunch HomeActivity;
        // returns true for status 0 and throws for any other status.
        return handleErrorStatus(response, null);
    }

    @Override
    public UpdateResult clearUpdateRequired(Boolean update) {
        // Clears the flag that status 37 sets; the argument is not read and the result is always
        // SUCCESSFUL.
        updateRequired.set(false);
        return UpdateResult.SUCCESSFUL;
    }

    @Override
    public void logout() {
        Logger.d("Forcing a logout via token delete");
        SessionState.clearUserToken(application, true);
    }

    @Override
    public ValidationResult validatePassword(CharSequence password) {
        // Length is counted in UTF-16 units before any content check, so null or fewer than 8
        // gives TOO_SHORT and more than 36 gives TOO_LONG.
        if (password == null || password.length() < 8) {
            return ValidationResult.TOO_SHORT;
        } else if (password.length() > 36) {
            return ValidationResult.TOO_LONG;
        }
        boolean containsWhitespace = false;
        boolean containsNumber = false;
        boolean containsUppercase = false;
        boolean containsLowercase = false;
        int cp;

        // Steps by code point, so a surrogate pair is tested as one character for digit, case and
        // whitespace.
        for (int i = 0; i < password.length(); i = Character.offsetByCodePoints(password, i, 1)) {
            cp = Character.codePointAt(password, i);
            containsNumber |= Character.isDigit(cp);
            containsUppercase |= Character.isUpperCase(cp);
            containsLowercase |= Character.isLowerCase(cp);
            containsWhitespace |= Character.isWhitespace(cp);
        }

        // Failures are reported in a fixed priority: whitespace first, then missing uppercase,
        // lowercase and digit. For example "Abc def1" gives CONTAINS_WHITESPACE and "abcdefg1"
        // gives NO_UPPERCASE.
        return containsWhitespace ? ValidationResult.CONTAINS_WHITESPACE :
                !containsUppercase ? ValidationResult.NO_UPPERCASE :
                        !containsLowercase ? ValidationResult.NO_LOWERCASE :
                                !containsNumber ? ValidationResult.NO_DIGIT :
                                        ValidationResult.OK;
    }

    @Override
    public Observable<Boolean> login(String user, String pass, boolean verifyOnly, boolean ignoreAccountMismatch) {
        NumeraWebApi.LoginRequest request = new NumeraWebApi.LoginRequest();
        request.domain = domain;
        request.gatewayType = gateway;
        request.userName = user;
        request.password = pass;
        request.deviceId = authToken.get();
        request.setDevice = verifyOnly;
        request.culture = appKeyProvider.get();

        return webApi.authenticate(request).map(response -> {
            // This check runs before anything is stored: a status-0 reply whose account id differs
            // from the saved one throws APP_ACCOUNT_ID_CHANGED, unless ignoreAccountMismatch is
            // set.
            if (!ignoreAccountMismatch &&
                response.getStatus() == 0 &&
                    !TextUtils.isEmpty(accountId.get()) &&
                    response.getResult() != null &&
                    !response.getResult().accountId.equals(accountId.get())) {
                throw new AccountEvents(AccountEvents.EventType.APP_ACCOUNT_ID_CHANGED);
            }else if (response.getStatus() == 20) {
                throw new AccountEvents(AccountEvents.EventType.NS_INVALID_DEVICE);
            }
            // ignoreAccountMismatch also serves as the reset flag, so a login that skips the
            // mismatch check wipes the previous account's data instead. handleAuthResponse throws
            // for any non-zero status, so the lines below only ever see an accepted result.
            final boolean session = handleAuthResponse(response, ignoreAccountMismatch);
            // domainData is parsed as JSON. When it is an object with a primitive "activeSensor"
            // member, that value becomes the active sensor id, the pending sensor is dropped and
            // an upload job is scheduled.
            final JsonElement activeSensor = gson.fromJson(response.getResult().domainData, JsonElement.class);
            if (activeSensor != null && activeSensor instanceof JsonObjectElement) {
                AvlTreeMap.Node<String, JsonElement> entry = activeSensor.getAsJsonObject().members.findNode("activeSensor");
                final JsonElement sensorValue = entry != null ? entry.value : null;
                if (sensorValue != null && sensorValue instanceof PrimitiveValue) {
                    String sensorId = sensorValue.getAsString();
                    activeSensorId.set(sensorId);
                    pendingSensorPref.delete();
                    ActiveSensorUploadJob.Companion.schedule(application);
                }
            }
            return session;
        });
    }

    @Override
    public Observable<Boolean> verifyBirthDate(String dateOfBirth, LocalDate dob) {
        // A null dob emits false without calling the server. Otherwise the date is sent as
        // yyyyMMdd, so 5 March 2010 becomes 20100305, and the server's boolean is passed on after
        // the status check.
        return dob == null
                ? Observable.just(false)
                : webApi.checkMinor(gateway, dateOfBirth, dob.toString("yyyyMMdd")).map(response -> {
            handleErrorStatus(response, null);
            return response.getResult();
        });
    }

    @Override
    public Observable<Boolean> register(String firstName, String lastName, String guardianFirstName,
                                        String guardianLastName, String password, String email,
                                        LocalDate dob, String country, boolean crmConsent) {
        NumeraWebApi.RegisterRequest request = new NumeraWebApi.RegisterRequest();
        request.domain = domain;
        request.gatewayType = gateway;
        request.firstName = firstName;
        request.lastName = lastName;
        request.guardianFirstName = guardianFirstName;
        request.guardianLastName = guardianLastName;
        // The email address also serves as the user name.
        request.userName = email;
        request.password = password;
        request.email = email;
        request.domainData = null;
        request.country = country;
        request.crmAgreement = crmConsent;
        request.dateOfBirth = dob;
        request.deviceId = authToken.get();
        request.culture = appKeyProvider.get();
        request.phoneLanguage = deviceId.get();

        // Mapping of the reply is handed to BirthDateResponseHandler, which receives this manager
        // and the request.
        return webApi.registerPerson(request).map(new BirthDateResponseHandler(this, request));
    }

    @Override
    public Observable<AccountData> fetchAccountInfo() {
        NumeraWebApi.AccountInfoRequest request = new NumeraWebApi.AccountInfoRequest();
        // Authenticated by the stored user token. The reply's fields are read only after
        // handleErrorStatus accepts status 0, because it throws for any other status.
        request.userToken = AppPrefs.getDefaultUserToken(application);
        request.domain = domain;
        request.gatewayType = gateway;
        return webApi.getAccountInfo(request)
                .map(response -> {
                    handleErrorStatus(response, null);
                    final NumeraWebApi.PersonDetails details = response.getResult();
                    return new AccountData(details.firstName, details.lastName, details.email,
                            details.parentFirstName, details.parentLastName,
                            details.country, details.dateOfBirth, details.accountId,
                            details.minorRule);
                });

    }

    @Override
    public boolean saveSession(NumeraWebApi.ApiResult<NumeraWebApi.PersonDetails> response) {
        // Any non-zero status throws before anything is written. The token is stored even when
        // empty, but the result is true only when it is non-empty.
        handleErrorStatus(response, null);
        final NumeraWebApi.PersonDetails personDetails = response.getResult();
        PreferenceWriter.setUserToken(application, personDetails.userToken);
        return !TextUtils.isEmpty(personDetails.userToken);
    }

    public boolean handleErrorStatus(NumeraWebApi.ApiResult<?> response, Context context) {
        // The editor is applied only on the branches that change the error timestamp or the report
        // flag.
        SharedPreferences.Editor prefsEditor = App.prefs.edit();
        switch (response.getStatus()) {
            case 20:
                Logger.d("Invalid device received");
                // A stored value of 0 means no status-20 error is pending; status 0 resets it to
                // 0.
                final long lastError = App.prefs.getLong("last_newyu_error_stamp",0);
                final long now = System.currentTimeMillis();
                // Each branch below ends in a throw, so case 20 never falls through to case 5.
                if(lastError != 0){
                    SensorSession currentSensor = ((SensorRepository.Impl) sensorSession).getCurrentSensor();
                    // A sensor still inside its wear period and not ended early blocks the logout,
                    // however old the timestamp is.
                    if(currentSensor != null && currentSensor.getWearEndDate().getTime() > now && !currentSensor.endedEarly){
                        Logger.d("Active sensor, no forced logout");
                        throw new AccountEvents(AccountEvents.EventType.NS_INVALID_TOKEN);
                    }else if((lastError + 864000000L) > now){ // 10 days in milliseconds
                        Logger.d("Timestamp, less than 10 days old");
                        throw new AccountEvents(AccountEvents.EventType.NS_INVALID_TOKEN);
                    }else {
                        Logger.d("No active sensor and it has been 10 days since last successful upload without a 20 error");
                        // The report flag is set and the timestamp reset before logging out, so
                        // the next status 20 starts a new ten-day window.
                        prefsEditor.putBoolean("report_newyu_auth", true);
                        prefsEditor.putLong("last_newyu_error_stamp",0);
                        prefsEditor.apply();
                        logout();
                        // Only callers that pass a context, such as handleResponse, get
                        // HomeActivity relaunched as a fresh task.
                        if(context != null){
                            final Intent jIntent = new Intent(context, HomeActivity.class);
                            jIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(jIntent);
                        }
                        throw new AccountEvents(AccountEvents.EventType.NS_INVALID_TOKEN);
                    }
                }else{
                    // On the first occurrence the time is recorded and the call fails without
                    // logging out.
                    prefsEditor.putLong("last_newyu_error_stamp",now);
                    prefsEditor.apply();
                    Logger.d("No current timestamp fpr invalid device error, setting now");
                    throw new AccountEvents(AccountEvents.EventType.NS_INVALID_TOKEN);
                }
            case 5:
            case 24:
                // Statuses 5 and 24 broadcast an auth failure and end the session before failing.
                broadcastAuthFailure();
                logout();
                throw new AccountEvents(AccountEvents.EventType.NS_INVALID_TOKEN);
            case 0:
                // An accepted response clears any pending status-20 timestamp.
                prefsEditor.putLong("last_newyu_error_stamp",0);
                prefsEditor.apply();
                return true;
            case 10:
                broadcastAuthFailure();
                throw new AccountEvents(AccountEvents.EventType.NS_INVALID_USER);
            case 12:
            case 11:
                throw new AccountEvents(AccountEvents.EventType.NS_DUPLICATE_USER);
            case 29:
                throw new AccountEvents(AccountEvents.EventType.NS_INVALID_USER_NAME);
            case 25:
                broadcastAuthFailure();
                throw new AccountEvents(AccountEvents.EventType.NS_INVALID_PASSWORD);
            case 27:
                throw new AccountEvents(AccountEvents.EventType.NS_USER_DOES_NOT_EXIST);
            case 16:
                throw new AccountEvents(AccountEvents.EventType.NS_INVALID_APP_KEY);
            case 50:
            case 52:
                throw new AccountEvents(AccountEvents.EventType.NS_INVALID_REGION_UNSUPPORTED);
            case 51:
                throw new AccountEvents(AccountEvents.EventType.NS_DUPLICATE_PROFESSIONAL_ACCOUNT);
            case 30:
                throw new AccountEvents(AccountEvents.EventType.NS_INVALID_REGISTRATION);
            case 37:
                // Marks an app update as required before failing.
                updateRequired.set(true);
                throw new AccountEvents(AccountEvents.EventType.NS_INVALID_VERSION);
            case 15:
                throw new AccountEvents(AccountEvents.EventType.NS_INVALID_DOMAIN);
            // Any status not listed above becomes NS_UNEXPECTED.
            default:
                throw new AccountEvents(AccountEvents.EventType.NS_UNEXPECTED);
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public final boolean handleAuthResponse(NumeraWebApi.ApiResult<NumeraWebApi.PersonDetails> response, boolean resetAccount) {
        // The wipe happens only for an accepted answer when an earlier account id exists. It clears
        // the token, profile prefs, agreements, notes, manual readings, the active and waiting
        // sensor and the sensor session before the new session is saved.
        if (resetAccount && response.getStatus() == 0 && !TextUtils.isEmpty(accountId.get())) {
            SessionState.clearUserToken(application, true);

            accountId.delete();
            userProfile.delete();
            emailPref.delete();
            firstNamePref.delete();
            lastNamePref.delete();
            dateOfBirthPref.delete();
            averageGlucose.delete();
            minGlucose.delete();
            sensorStatePref.delete();
            maxGlucose.delete();
            uploadState.delete();

            // Each handler must be a LicenseAgreement, or the cast throws ClassCastException
            // partway through the wipe.
            logoutHandlers.forEach(agreement -> ((LicenseAgreement) agreement).clearAgreement(application));
            activeSensorId.delete();
            pendingSensorPref.delete();

            try {
                ((AppDatabaseImpl) database).noteDao.deleteBuilder().delete();
                ((AppDatabaseImpl) database).manualBgDao.deleteBuilder().delete();

            } catch (SQLException e) {
                // A database failure aborts the wipe as an unchecked exception, leaving the
                // earlier prefs already deleted and the new session unsaved.
                throw new RuntimeException(e);
            }

            ((SensorRepository.Impl) sensorSession).release();
        }
        // Runs after the wipe so the newly saved token and profile values are not deleted.
        // saveSession throws for a non-zero status, so nothing below runs on failure.
        final boolean authSuccess = saveSession(response);
        final NumeraWebApi.PersonDetails result = response.getResult();
        accountId.set(result.accountId);
        emailPref.set(result.email);
        firstNamePref.set(result.firstName);
        lastNamePref.set(result.lastName);
        countryPref.set(result.country);
        // A null date of birth keeps the value already stored.
        if (result.dateOfBirth != null) dateOfBirthPref.set(result.dateOfBirth);
        return authSuccess;
    }

    @Override
    public Observable<UpdateResult> createAccount(String firstName, String lastName, String guardianFirstName, String guardianLastName, String email, String country,
                                                   LocalDate dob, Boolean agreed) {

        NumeraWebApi.DeletePersonRequest request = new NumeraWebApi.DeletePersonRequest();
        request.domain = domain;
        request.gatewayType = gateway;
        request.userToken = AppPrefs.getDefaultUserToken(application);
        request.firstName = firstName;
        request.lastName = lastName;
        request.guardianFirstName = guardianFirstName;
        request.guardianLastName = guardianLastName;
        request.email = email;
        request.userName = email;
        request.country = country;
        request.dateOfBirth = dob;
        request.culture = appKeyProvider.get();

        // The profile is sent through deletePerson with the stored user token. The reply goes
        // through handleAuthResponse with no reset, and ResponseMapper.INSTANCE then maps that
        // boolean to the UpdateResult.
        return webApi.deletePerson(request)
                .map(response -> handleAuthResponse(response, false))
                .map(ResponseMapper.INSTANCE);
    }

    public Boolean handleResponse(Context context, NumeraWebApi.ApiResult response) {
        // Unlike processResponse, this passes a context, so a forced logout on status 20 can
        // relaunch HomeActivity.
        return handleErrorStatus(response, context);
    }

    public final void broadcastAuthFailure() {
        // Sent for statuses 5, 10, 24 and 25; the event carries a type string and the current time
        // in milliseconds.
        final FslEventBundle builder = (FslEventBundle) eventRouter.createEvent("FSLLAuthFailure");
        builder.bundle.putString("type", "LVAuthFailure");
        builder.bundle.putSerializable("timestamp", System.currentTimeMillis());

        builder.dispatch();
    }
}
