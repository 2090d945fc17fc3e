/*
 * Collects a first name, last name and birth date, and enables Submit only while all three fields
 * are non-blank. On submit, an age below config.appMinimumAge triggers a yes/no warning; register
 * then checks connectivity and verifies the birth date against the country code on an IO thread,
 * and startRegistration opens RegistrationActivity with the result. The birth date lives in the
 * birthDate field, is shown read-only in dateOfBirth through setBirthDate, and survives recreation
 * as an ISO basic-date string. Back always returns to country selection with a cleared task.
 */
package com.torvodor.app.ui.setup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.ui.account.RegistrationActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Years;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import unnamed.AccountManagerImpl;
import unnamed.AccountModel;
import unnamed.AlertDialogHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AppComponent;
import unnamed.AppConfigValues;
import unnamed.BaseSensorActivity;
import unnamed.ComponentHolder;
import kotlin.text.StringsKt;
import unnamed.DialogFactory;
import io.reactivex.disposables.Disposable;
import unnamed.ErrorReporter;
import androidx.fragment.app.FragmentManager;
import unnamed.GlucoseUnit;
import unnamed.Logger;
import unnamed.Preconditions;
import unnamed.Provider2;
import unnamed.RxExtensions;
import io.reactivex.schedulers.Schedulers;
import unnamed.ScreenId;
import unnamed.SensorDefaults;

public class NameAndBirthDateActivity extends BaseSensorActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * register casts this to AccountManagerImpl, so another AccountModel implementation would
     * throw there.
     */
    public AccountModel service;
    public AppConfigValues config;
    public EditText firstName;
    public EditText lastName;
    public Button submit;
    /**
     * Holds the chosen date; the text field only displays it. It stays null until a date is picked
     * or restored. onSubmitClicked does not check for null; it relies on Submit being enabled only
     * when dateOfBirth has text, and only setBirthDate with a non-null date produces that text.
     */
    public LocalDate birthDate;
    public EditText dateOfBirth;
    /**
     * Both subscriptions are disposed in onDestroy, so a late verification result cannot open
     * RegistrationActivity from a destroyed screen.
     */
    public Disposable validationSubscription;
    public Disposable submitSubscription;

    /**
     * Read at each register call, so it reflects connectivity at the moment of submission.
     */
    public Provider2<Boolean> networkConnected;

    /**
     * register and startRegistration both read the "countryCode" extra; if it is missing, each one
     * logs a message and stops.
     */
    public static Intent createIntent(Context context, String countryCode) {
        Intent intent = new Intent(context, NameAndBirthDateActivity.class);
        intent.putExtra("countryCode", countryCode);
        return intent;
    }

    @Override
    public void injectDependencies(ComponentHolder holder) {
        AppComponent component = (AppComponent) holder;
        navigation = component.jobSessionProvider.get();
        clock = component.timeFunctionsProvider.get();
        layoutProvider = component.jobFactoryProvider.get();
        sensorType = component.trendSetting;
        agreementService = component.webApiProvider.get();
        pendingTouVersion = component.intProvider.get();
        pendingPnVersion = component.intTwoProvider.get();
        lastAgreementCheck = component.longProvider.get();
        currentIntent = component.notificationIntent;
        pendingAgreements = component.countMapProvider;
        alarmDefaultsApplied = component.pendingFlagProvider.get();
        networkTimeEnabled = component.pendingFlag;
        Provider2<GlucoseUnit> glucoseUnitSetting = component.glucoseUnitSetting;
        userSession = component.uploadRequestProvider.get();
        dataStore = component.preferenceProvider.get();
        sensorSession = component.timerProvider.get();
        //NameAndBirthDateActivity
        service = component.notificationRouter.get();
        networkConnected = component.bootFlagProvider;
        config = component.localeProvider.get();
    }

    /**
     * With no date chosen yet, the picker opens at today minus SensorDefaults.maxAgeYears with the
     * year list shown first; otherwise it opens at the chosen date. The maximum date is today, so
     * future dates cannot be picked.
     */
    public void showDatePicker() {
        DateTime now = Preconditions.now(clock);

        LocalDate defaultDate = birthDate != null ? birthDate : now.toLocalDate().minus(SensorDefaults.maxAgeYears);
        int year = defaultDate.getYear();
        // Joda months run from 1 to 12, while the picker expects 0 to 11; for example, March (3)
        // is passed as 2.
        int monthOfYear = defaultDate.getMonthOfYear() - 1;
        int dayOfMonth = defaultDate.getDayOfMonth();
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.initialize(this, year, monthOfYear, dayOfMonth);
        datePickerDialog.showYearPickerFirst(birthDate == null);
        datePickerDialog.setMaxDate(now.toCalendar(Locale.getDefault()));
        // The dialog is dismissed when the activity pauses; birthDate changes only in onDateSet,
        // so a dismissed picker leaves the previous date intact.
        datePickerDialog.dismissOnPause(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            datePickerDialog.show(fragmentManager, "calendar_picker");
        }
    }

    // DatePickerDialog.OnDateSetListener implementation

    @Override
    public void onDateSet(DatePickerDialog dateTimePickerDialogFragment, int year, int monthOfYear, int dayOfMonth) {
        // note: monthOfYear is zero-based (0=Jan), while LocalDate functions with 1=Jan
        setBirthDate(new LocalDate(year, monthOfYear + 1, dayOfMonth, ISOChronology.getInstanceUTC()));
    }

    // Event Handlers

    public void onSubmitClicked() {
        // Trimmed names are written back to the fields because startRegistration later reads the
        // field text again rather than these locals.
        String theFirstName = firstName.getText().toString().trim();
        String theLastName = lastName.getText().toString().trim();
        firstName.setText(theFirstName);
        lastName.setText(theLastName);

        // yearsBetween counts completed years, so one day before a 14th birthday gives 13.
        Years patientAge = Years.yearsBetween(birthDate, Preconditions.now(clock).toLocalDate());
        // Both branches reach register; the warning only adds a confirmation, and choosing No does
        // nothing.
        if (patientAge.isLessThan(Years.years(config.appMinimumAge))) {
            // Patient younger than the configured minimum age --> warn before continuing
            AlertDialogHelper.showYesNoDialog(this, 0, R.string.tooYoungWarningMessage, 0,
                    (dialog, which) -> {
                        register();
                        return null;
                    },
                    DialogFactory.NO_ACTION).show();
        } else {
            // Patient old enough --> Continue
            register();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish normally; it restarts country selection with a cleared task, so any
        // entered names and date are discarded. Passing this screen as the source lets
        // CountrySelectionActivity choose its own Back destination.
        Intent intent = CountrySelectionActivity.createIntent(this, ScreenId.NAME_AND_BIRTH_DATE_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.name_and_birthdate_activity);

        firstName = findViewById(R.id.firstName);
        lastName = findViewById(R.id.lastName);
        submit = findViewById(R.id.submit);
        dateOfBirth = findViewById(R.id.dateOfBirth);

        // Focus changes also fire when the field loses focus, so onDateFieldFocused checks
        // hasFocus; the click listener covers taps on a field that already has focus.
        dateOfBirth.setOnFocusChangeListener((v, hasFocus) -> onDateFieldFocused());
        dateOfBirth.setOnClickListener(v -> showDatePicker());
        submit.setOnClickListener(v -> onSubmitClicked());

        setupToolbarNavigation();

        // With no key listener, the keyboard cannot edit the field, so its text comes only from
        // setBirthDate.
        dateOfBirth.setKeyListener(null);

        // Enable submit only while all fields are filled in

        validationSubscription = RxExtensions.allTrue(
                RxExtensions.textChanges(firstName).map(text -> !StringsKt.isBlank(text)),
                RxExtensions.textChanges(lastName).map(text -> !StringsKt.isBlank(text)),
                RxExtensions.textChanges(dateOfBirth).map(text -> !StringsKt.isBlank(text)))
                .subscribe(submit::setEnabled);

        // The date is restored after the validation subscription exists, so the restored text
        // re-enables Submit when the names are also filled.
        if (savedInstanceState != null) {
            String dobString = savedInstanceState.getString("KEY_DATE_OF_BIRTH");
            if (dobString != null) {
                // basicDate is the same compact ISO format that onSaveInstanceState writes, so the
                // stored value parses back to the same date.
                setBirthDate(ISODateTimeFormat.basicDate().parseLocalDate(dobString));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Disposing stops pending callbacks from the field watchers and from any in-flight
        // verification request.
        RxExtensions.disposeSafely(validationSubscription);
        RxExtensions.disposeSafely(submitSubscription);

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (birthDate != null) {
            // Nothing is saved while birthDate is null, so on restore getString returns null and
            // the field stays empty.
            outState.putString("KEY_DATE_OF_BIRTH", ISODateTimeFormat.basicDate().print(birthDate));
        }
    }

    public void onDateFieldFocused() {
        // Opens the picker only on focus gain, not on focus loss.
        if (dateOfBirth.hasFocus()) {
            showDatePicker();
        }
    }

    public final void register() {
        // When offline, only a dialog is shown: no request is sent and no progress dialog appears.
        if (!networkConnected.get()) {
            AlertDialogHelper.showDialogByResId(this, 0, R.string.networkNotConnectedSetup, 0, DialogFactory.NO_ACTION).show();
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    String countryCode = extras.getString("countryCode");
                    if (countryCode != null) {
                        // doFinally dismisses this dialog on success, on error and on disposal.
                        ProgressDialog progressDialog = ProgressDialog.show(this, null, getString(R.string.sending), true);

                        // map(Boolean.TRUE::equals) turns false into false and true into true, so
                        // startRegistration gets a plain Boolean. Errors go to ErrorReporter and
                        // no registration starts.
                        submitSubscription = ((AccountManagerImpl) service).verifyBirthDate(countryCode, birthDate)
                                .map(Boolean.TRUE::equals)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doFinally(progressDialog::dismiss)
                                .subscribe(this::startRegistration,
                                        e -> ErrorReporter.report(this, e));
                    } else {
                        Logger.DEFAULT.d("CountryCode either is null or doesn't exist in extras; not continuing");
                    }
                } else {
                    Logger.DEFAULT.d("Extras are null; not continuing");
                }
            } else {
                Logger.DEFAULT.d("Intent is null; not continuing");
            }
        }
    }

    public final void setBirthDate(LocalDate birthDate) {
        this.birthDate = birthDate;

        if (this.birthDate != null) {
            // Locale-dependent short format, used for display only; the saved state uses the ISO
            // basic format, so this text is never parsed back.
            DateTimeFormatter formatter = DateTimeFormat.shortDate().withLocale(null);
            dateOfBirth.setText(formatter.print(this.birthDate));
        } else {
            // Clearing the text also disables Submit through the validation subscription.
            dateOfBirth.setText(null);
        }
    }

    /**
     * Registration proceeds whether ageValid is true or false; the value is only forwarded to
     * RegistrationActivity.
     */
    public final void startRegistration(Boolean ageValid) {
        Intent intent = getIntent();
        if (intent != null) {
            String countryCode = intent.getStringExtra("countryCode");
            if (countryCode != null) {
                // Names are read from the fields again, which onSubmitClicked trimmed before
                // register ran.
                Intent registrationIntent = RegistrationActivity.IntentFactory.createIntent(
                        this,
                        ageValid,
                        countryCode,
                        firstName.getText().toString(),
                        lastName.getText().toString(),
                        birthDate);
                Logger.DEFAULT.d("StartingActvity: %s", registrationIntent);
                startActivity(registrationIntent);
            } else {
                Logger.DEFAULT.d("Either country code is null or does not exist in intent; not continuing");
            }
        } else {
            Logger.DEFAULT.d("Intent is null; not continuing");
        }
    }
}
