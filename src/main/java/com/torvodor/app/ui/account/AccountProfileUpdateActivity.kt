/*
 * Lets a user edit their account profile on either an adult or a minor form. If the bundle holds
 * both account data and a birth date, onCreate rebuilds the form from that saved state. Otherwise
 * it shows a non-cancelable progress dialog and starts AccountDataFetchCoroutine, or shows an
 * alert that closes the screen when the network is reported down. populateFields fills the
 * inflated form and counts its required fields. On submit, the email, the password and the chosen
 * birth date are checked against the stored account. The update then either goes through a
 * TooYoungAction confirmation or is sent straight away by sendProfileUpdate, which starts
 * SubmitProfileUpdateCoroutine.
 */
package com.torvodor.app.ui.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import com.freestylelibre2.app.ca.R
import com.torvodor.app.ui.account.AccountActivity.FieldType as Field
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Provider
import org.joda.time.LocalDate
import org.joda.time.Years
import org.joda.time.chrono.ISOChronology
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat
import unnamed.AccountDataFetchCoroutine
import unnamed.AccountModel
import unnamed.AccountProfileFocusListener
import unnamed.AlertDialogHelper
import unnamed.AppComponent
import unnamed.AppConfigValues
import unnamed.ComponentHolder
import unnamed.DialogFactory
import unnamed.FinishActivityListener
import unnamed.SubmitProfileUpdateCoroutine
import unnamed.TooYoungAction
import unnamed.ViewIds
import unnamed.AppModule2.getCountryName
import unnamed.Preconditions.isInvalidEmail
import unnamed.SensorDefaults.maxAgeYears
import unnamed.Preconditions.now
import unnamed.clearSuspensions
import unnamed.suspendAsync

/**
 * The activity is its own DatePickerDialog listener, so a date picked in showDatePicker arrives
 * back in onDateSet.
 */
class AccountProfileUpdateActivity : AccountActivity(), DatePickerDialog.OnDateSetListener {

    @set:Inject var presenter: AccountModel? = null
    @set:Inject var settings: AppConfigValues? = null
    /**
     * Read fresh on each use; callers stop only on an explicit false, so a missing provider counts
     * as connected.
     */
    @set:Inject @setparam:Named(value = "NETWORK_STATUS") var networkStatus: Provider<Boolean>? = null

    var firstNameField: EditText? = null
    var lastNameField: EditText? = null
    var parentFirstNameField: EditText? = null
    var parentLastNameField: EditText? = null
    var emailField: EditText? = null
    var countryField: EditText? = null
    var passwordField: EditText? = null
    var dateOfBirthField: EditText? = null
    var submitButton: Button? = null

    /**
     * Account as loaded, kept across recreation through the instance state; its dateOfBirth and
     * parent names are the baseline that needsParentConsent compares the edited birth date
     * against.
     */
    var accountData: AccountModel.AccountData? = null
    /**
     * Birth date currently chosen in the form, written only through setDateOfBirth, so it can
     * differ from accountData's date until the update is sent.
     */
    var birthDate: LocalDate? = null
        private set
    private var dateOfBirth: String? = null
    /**
     * Picks the layout in setLayout and the required-field count in configureRequiredFields; set
     * only from the saved bundle or by populateFields.
     */
    private var isUserAMinor = false

    override val tag = "AccountProfileUpdateActivity"

    /**
     * True only when the newly chosen birth date is under the account's age of majority, the
     * stored one is not, and both stored parent names are blank. With an age of majority of 18, a
     * chosen age of 16, a stored age of 20 and empty parent names, it yields true. With no account
     * data, the threshold falls to 0 and the result is false.
     */
    val needsParentConsent: Boolean
        get(): Boolean {
            if (isUnderAge(birthDate)) {
                val accountData = accountData
                if (isUnderAge(accountData?.dateOfBirth)) return false

                if (accountData?.parentFirstName?.isBlank() == true
                        && accountData?.parentLastName?.isBlank() == true) {
                    return true
                }
            }

            return false
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbarNavigation()

        if (savedInstanceState != null) {
            // The account data, the minor flag and the birth date string are restored together
            // under the same keys that onSaveInstanceState writes.
            accountData = savedInstanceState
                    .getSerializable("accountData") as AccountModel.AccountData?
            isUserAMinor = savedInstanceState.getBoolean("isUserAMinor")
            dateOfBirth = savedInstanceState.getString("KEY_DATE_OF_BIRTH")
        }

        if (accountData != null) {
            setLayout()

            val dateOfBirth = dateOfBirth
            // With both account data and a saved birth date restored, the form is rebuilt locally
            // (as populateFields builds it, the fields' own text restored) and the network fetch
            // is skipped.
            if (dateOfBirth != null) {
                topText?.setText(R.string.profileUpdateTopText)
                // The basic ISO format is yyyyMMdd, the same formatter onSaveInstanceState prints
                // with, so the stored string round-trips exactly.
                setDateOfBirth(ISODateTimeFormat.basicDate().parseLocalDate(dateOfBirth))
                configureRequiredFields()
                return
            }
        }

        // The handle of the shown dialog goes to the coroutine, and cancelable is false, so the
        // user cannot dismiss it while the account loads.
        val progressDialog = DialogFactory.progressDialog(this,
                cancelable = false,
                messageResource = R.string.loading).show()

        if (networkStatus?.get() != false) {
            suspendAsync(block = AccountDataFetchCoroutine(this, progressDialog, null, this))
        } else {
            // FinishActivityListener closes the screen on OK, since there is nothing to edit
            // without account data.
            DialogFactory.alertDialog(this,
                    messageResource = R.string.networkNotConnectedProfileUpdate,
                    positiveClickListener = FinishActivityListener(this))
                    .show()
        }
    }

    override fun onDestroy() {
        clearSuspensions(tag)
        super.onDestroy()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val dateOfBirth = birthDate

        // The birth date is stored only when one is set; without it, a recreated activity loads
        // the account over the network again.
        if (dateOfBirth != null) {
            outState.putString("KEY_DATE_OF_BIRTH",
                    ISODateTimeFormat.basicDate().print(dateOfBirth))
        }

        outState.putSerializable("accountData", accountData)
        outState.putBoolean("isUserAMinor", isUserAMinor)
    }

    /**
     * This method displays different forms based on whether or not the user is a minor.
     */
    private fun setLayout() {
        val layoutResourceId = if (!isUserAMinor) {
            R.layout.account_profile_update_adult_content
        } else {
            R.layout.account_profile_update_minor_content
        }

        // The layout resource must be set before inflate, which swaps the stub for the chosen
        // form.
        findViewById<ViewStub>(ViewIds.viewStubAccountActivity)?.layoutResource = layoutResourceId
        findViewById<ViewStub>(ViewIds.viewStubAccountActivity)?.inflate()

        firstNameField = findViewById(R.id.firstName)
        lastNameField = findViewById(R.id.lastName)
        parentFirstNameField = findViewById(R.id.parentFirstName)
        parentLastNameField = findViewById(R.id.parentLastName)
        emailField = findViewById(R.id.email)
        countryField = findViewById(R.id.country)
        passwordField = findViewById(R.id.password)
        dateOfBirthField = findViewById(R.id.dateOfBirth)
        submitButton = findViewById(R.id.submit)
        dateOfBirthField?.onFocusChangeListener = AccountProfileFocusListener(this)
        dateOfBirthField?.setOnClickListener { showDatePicker() }
        submitButton?.setOnClickListener {
            // Trimming every character up to a space drops the leading and trailing whitespace and
            // control characters; the password is left untrimmed.
            val firstName = firstNameField?.text.toString().trim { it <= ' ' }
            val lastName = lastNameField?.text.toString().trim { it <= ' ' }
            val password = passwordField?.text.toString()
            val email = emailField?.text.toString().trim { it <= ' ' }
            var parentFirstName: String? = null
            var parentLastName: String? = null

            // The parent names stay null unless both parent fields were found in the inflated
            // layout.
            if (parentFirstNameField != null && parentLastNameField != null) {
                parentFirstName = parentFirstNameField?.text.toString().trim { it <= ' ' }
                parentLastName = parentLastNameField?.text.toString().trim { it <= ' ' }
            }

            // Old errors are cleared first, so a field that has been fixed loses its message.
            emailField?.error = null
            passwordField?.error = null
            // Every check runs even after one fails, so all the problems show at once; only when
            // all pass does the code go on to the age check.
            var report = true

            if (isInvalidEmail(email)) {
                emailField?.error = getString(R.string.invalidEmailAddressErrorMessage)
                report = false
            }

            if (presenter?.validatePassword(password) != AccountModel.ValidationResult.OK) {
                passwordField?.error = getString(R.string.invalidPasswordErrorMessage)
                report = false
            }

            if (needsParentConsent) {
                showInvalidDobError()
                report = false
            }

            if (report) {
                // Compares whole years of age with the app minimum, which is 0 if settings is
                // missing. A user of 12 against a minimum of 13 gets the confirmation dialog;
                // TooYoungAction carries the same values that sendProfileUpdate would receive.
                val now = now(clock).toLocalDate()
                val age = Years.yearsBetween(birthDate, now)

                if (age.isLessThan(Years.years(settings?.appMinimumAge ?: 0))) {
                    DialogFactory.confirmationDialog(this,
                            messageResource = R.string.tooYoungWarningMessage,
                            positiveClickListener = TooYoungAction(this, firstName, lastName, password,
                                    email, parentFirstName, parentLastName))
                            .show()
                } else {
                    sendProfileUpdate(firstName, lastName, password, email, parentFirstName,
                            parentLastName)
                }
            }
        }

        // The watchers are tagged with field types from the base class; the parent fields get
        // theirs only on the minor form.
        firstNameField?.let { it.setTextChangedListener(Field.FIRST_NAME) }
        lastNameField?.let { it.setTextChangedListener(Field.LAST_NAME) }
        emailField?.let { it.setTextChangedListener(Field.EMAIL) }
        passwordField?.let { it.setTextChangedListener(Field.PASSWORD) }
        dateOfBirthField?.let { it.setTextChangedListener(Field.DATE_OF_BIRTH) }

        if (isUserAMinor) {
            parentFirstNameField?.let { it.setTextChangedListener(Field.FIRST_NAME_PARENT) }
            parentLastNameField?.let { it.setTextChangedListener(Field.LAST_NAME_PARENT) }
        }
    }

    /**
     * This method generates the date picker.
     */
    private fun showDatePicker() {
        val now = now(clock)
        // With no birth date chosen yet, the picker opens at today minus maxAgeYears and shows the
        // year list first.
        val pickerDate = (birthDate
                ?: now.toLocalDate().minus(maxAgeYears))

        // The picker takes a zero-based month
        DatePickerDialog().apply {
            initialize(this@AccountProfileUpdateActivity,
                    pickerDate.year, pickerDate.monthOfYear - 1, pickerDate.dayOfMonth)
            showYearPickerFirst(birthDate == null)
            // The maximum of today blocks dates in the future; dismissOnPause closes the picker
            // when the activity pauses.
            setMaxDate(now.toCalendar(Locale.getDefault()))
            dismissOnPause(true)
        }.show(supportFragmentManager, "calendar_picker")
    }

    /**
     * Opens the picker only while the date field holds focus, so focus leaving the field does not
     * open it.
     */
    fun showDatePickerIfFocused() {
        if (dateOfBirthField?.hasFocus() == true) {
            showDatePicker()
        }
    }

    fun setDateOfBirth(date: LocalDate?) {
        birthDate = date
        val dateOfBirth = birthDate

        if (dateOfBirth != null && dateOfBirthField != null) {
            // withLocale(null) makes Joda use the default locale, so the field shows the short
            // date style of the device, such as 3/14/05 in the US locale.
            dateOfBirthField?.setText(DateTimeFormat.shortDate()
                    .withLocale(null)
                    .print(dateOfBirth))
        } else {
            // A null date or a missing field clears the text instead.
            dateOfBirthField?.setText(null)
        }
    }

    override fun onDateSet(view: DatePickerDialog, year: Int, month: Int, dayOfMonth: Int) {
        // The month comes back zero-based, hence the + 1. The date is built in the UTC ISO
        // chronology.
        setDateOfBirth(LocalDate(year, month + 1, dayOfMonth, ISOChronology.getInstanceUTC()))

        // This only warns the user; the submit handler is what actually blocks the update while
        // the condition holds.
        if (needsParentConsent) {
            DialogFactory.alertDialog(this,
                    messageResource = R.string.invalidProfileDOB,
                    positiveClickListener = DialogFactory.okAction)
                    .show()
        }
    }

    override fun inject(component: ComponentHolder?) {
        super.inject(component)
        if (component != null) {
            (component as AppComponent).inject(this)
        }
    }

    /**
     * The elvis binds tighter than <, so the age is compared with ageOfMajority, or 0 when there
     * is no account data. For example, 17 years against 18 gives true. With a threshold of 0, no
     * past date counts as under age.
     */
    private fun isUnderAge(dateOfBirth: LocalDate?) = dateOfBirth != null
            && Years.yearsBetween(dateOfBirth, now(clock).toLocalDate()).years < accountData?.ageOfMajority ?: 0

    private fun showInvalidDobError() {
        DialogFactory.alertDialog(this,
                messageResource = R.string.invalidProfileDOB,
                positiveClickListener = DialogFactory.okAction)
                .show()
    }

    fun sendProfileUpdate(firstName: String, lastName: String, password: String,
                                  email: String, parentFirstName: String?, parentLastName: String?) {
        // A null provider is treated as connected. When offline, the dialog only acknowledges the
        // problem and the screen stays open.
        if (networkStatus?.get() != false) {
            val progressDialog = DialogFactory.progressDialog(this,
                    cancelable = false,
                    messageResource = R.string.accountUpdateProgressMessage)
                    .show()
            // SubmitProfileUpdateCoroutine receives the email before the password, an order that
            // differs from this method's own parameters.
            suspendAsync(block = SubmitProfileUpdateCoroutine(this, progressDialog, firstName, lastName,
                    email, password, parentFirstName, parentLastName))
        } else {
            DialogFactory.alertDialog(this,
                    messageResource = R.string.networkNotConnectedProfileUpdate,
                    positiveClickListener = DialogFactory.okAction)
                    .show()
        }
    }

    fun populateFields(accountData: AccountModel.AccountData?, isUserAMinor: Boolean) {
        // The state is stored before setLayout because setLayout reads isUserAMinor to pick the
        // form.
        this.accountData = accountData
        this.isUserAMinor = isUserAMinor
        setLayout()

        if (accountData != null) {
            topText?.setText(R.string.profileUpdateTopText)
            firstNameField?.setText(accountData.firstName)
            lastNameField?.setText(accountData.lastName)
            emailField?.setText(accountData.email)
            setDateOfBirth(accountData.dateOfBirth)
            // The stored country value goes through getCountryName before it is displayed.
            countryField?.setText(getCountryName(this, accountData.country))

            val parentFirstNameField = parentFirstNameField
            val parentLastNameField = parentLastNameField
            // Local copies allow smart casts; the parent names are filled only when the form has
            // both fields.
            if (parentFirstNameField != null && parentLastNameField != null) {
                parentFirstNameField.setText(accountData.parentFirstName)
                parentLastNameField.setText(accountData.parentLastName)
            }
        }

        configureRequiredFields()
    }

    /**
     * This method determines which fields are required based on whether or not the user is a minor.
     */
    private fun configureRequiredFields() {
        // Five base fields, plus the two parent fields for a minor, so fieldCount is 5 for an
        // adult and 7 for a minor.
        val requiredFields = Field.values()
                .filter { (it == Field.FIRST_NAME
                        || it == Field.LAST_NAME
                        || it == Field.DATE_OF_BIRTH
                        || it == Field.EMAIL
                        || it == Field.PASSWORD) }
                .toMutableSet()

        if (isUserAMinor) {
            requiredFields.add(Field.FIRST_NAME_PARENT)
            requiredFields.add(Field.LAST_NAME_PARENT)
        }

        fieldCount = requiredFields.size
    }

    companion object IntentFactory {
        /**
         * Builds a plain explicit intent with no extras; the screen loads or restores its own
         * data.
         */
        fun createIntent(context: Context) = Intent(context, AccountProfileUpdateActivity::class.java)
    }
}
