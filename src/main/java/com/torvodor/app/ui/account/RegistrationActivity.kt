/*
 * Runs the account registration screen for adults and minors. The launching intent carries the
 * minor flag, country, names and birth date; onCreate reads these first, then picks the layout,
 * title and which parent-name fields are shown. inject stores the registration service, result
 * launcher, email preference, agreements and network flag through the setters. submit checks
 * email, password and confirmation, then either shows a no-network dialog or shows a progress
 * dialog, saves the trimmed email and starts RegistrationSubmitCoroutine. The companion builds the
 * service call from the activity's state, and getAgreementStates and restoreAgreements capture and
 * reapply accepted agreement versions and dates.
 */
package com.torvodor.app.ui.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.freestylelibre2.app.ca.R
import com.google.android.material.textfield.TextInputLayout
import com.torvodor.app.core.App
import org.joda.time.LocalDate
import unnamed.AccountModel
import unnamed.AlertDialogHelper
import unnamed.AlertDialogPair
import unnamed.AppComponent
import unnamed.AppPrefs
import io.reactivex.Observable
import unnamed.ComponentHolder
import unnamed.ConfigKey
import unnamed.ContactOptInChangeListener
import unnamed.DialogFactory
import unnamed.GlucoseUnit
import unnamed.LicenseAgreement
import unnamed.Preconditions
import unnamed.Preference2
import unnamed.RegistrationSubmitCoroutine
import unnamed.Strings
import unnamed.SubmitClickListener
import unnamed.ValueProvider
import unnamed.ViewIds
import unnamed.clearSuspensions
import unnamed.suspendAsync
import com.torvodor.app.ui.account.AccountActivity.FieldType as Field

class RegistrationActivity : AccountActivity() {

    /**
     * The extra keys here must match the ones onCreate reads. dateOfBirth travels as a
     * Serializable and is read back with a hard cast, so every caller must supply it.
     */
    object IntentFactory {
        @JvmStatic
        fun createIntent(
            ctx: Context,
            isMinor: Boolean,
            countryCode: String,
            firstName: String,
            lastName: String,
            dateOfBirth: LocalDate,
        ): Intent {
            val intent = Intent(ctx, RegistrationActivity::class.java)

            intent.putExtra("isMinor", isMinor)
            intent.putExtra("countryCode", countryCode)
            intent.putExtra("firstName", firstName)
            intent.putExtra("lastName", lastName)
            intent.putExtra("dateOfBirth", dateOfBirth)

            return intent
        }
    }

    companion object {
        const val TAG = "RegistrationActivity"

        @JvmStatic
        fun register(activity: RegistrationActivity): Observable<Boolean>? {
            // For minors the parent's first and last names go in the third and fourth arguments;
            // adults send null there. If no service has been injected, the safe call makes the
            // whole result null.
            return if (activity.isMinor) {
                activity.registrationService?.register(
                    activity.firstName,
                    activity.lastName,
                    Strings.fillEditText(activity.findViewById(ViewIds.firstNameParent), "firstNameParent"),
                    Strings.fillEditText(activity.findViewById(ViewIds.lastNameParent), "lastNameParent"),
                    Strings.fillEditText(activity.findViewById(ViewIds.password), "password"),
                    Strings.fillEditText(activity.findViewById(ViewIds.email), "email"),
                    activity.dateOfBirth,
                    activity.countryCode,
                    activity.isContactOptedIn()
                )
            } else {
                activity.registrationService?.register(
                    activity.firstName,
                    activity.lastName,
                    null,
                    null,
                    Strings.fillEditText(activity.findViewById(ViewIds.password), "password"),
                    Strings.fillEditText(activity.findViewById(ViewIds.email), "email"),
                    activity.dateOfBirth,
                    activity.countryCode,
                    activity.isContactOptedIn()
                )
            }
        }

        @JvmStatic
        fun restoreAgreements(
            activity: RegistrationActivity,
            states: Map<String, AlertDialogPair<Int, String?>>,
        ) {
            // Only agreements whose identifier appears in states are restored, with first as the
            // accepted version and second as the date. Others are left untouched, and nothing
            // happens when agreements is null.
            activity.agreements?.forEach { agreement ->
                val state = states[agreement.identifier]
                if (state != null) {
                    agreement.saveAgreement(activity, state.first, state.second)
                }
            }
        }
    }

    /**
     * Read from app config in onCreate. When true, the opt-in radio container is hidden but still
     * preselected from contactOptInDefault, and configureFields leaves RADIO_GROUP out of the
     * count.
     */
    private var hipaaAuth: Boolean = false
    private var contactOptInDefault: Boolean = false

    private var resultLauncher: ValueProvider<Intent>? = null
    /**
     * setLayout and configureFields both branch on this, so onCreate must assign it before calling
     * them.
     */
    private var isMinor: Boolean = false

    /**
     * These four are assigned only in onCreate from intent extras, and a missing string extra
     * becomes "". Reading them earlier, for example through register, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var firstName: String
    private lateinit var lastName: String
    private lateinit var dateOfBirth: LocalDate
    private lateinit var countryCode: String

    /**
     * Stays null until inject runs. In submit a null service makes validationResult null, which
     * fails the OK check and marks the password invalid.
     */
    private var registrationService: AccountModel? = null
    private var emailHolder: Preference2<String>? = null
    private var agreements: List<LicenseAgreement>? = null
    private var networkStatus: ValueProvider<Boolean>? = null
    private var glucoseUnit: GlucoseUnit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val submitButton = findViewById<Button>(ViewIds.submit)
        // The submit button starts out disabled.
        if (submitButton != null) {
            Preconditions.disableButton(submitButton)
        }

        hipaaAuth = App.appState.isEnabled(ConfigKey.HipaaAuth)
        contactOptInDefault = AppPrefs.getContactOptInDefault(this)

        setupToolbarNavigation()
        // The extras must be read before setLayout and configureFields below, because both depend
        // on isMinor.
        isMinor = intent.getBooleanExtra("isMinor", false)
        countryCode = intent.getStringExtra("countryCode") ?: ""
        firstName = intent.getStringExtra("firstName") ?: ""
        lastName = intent.getStringExtra("lastName") ?: ""
        // A missing date extra gives null here, and the cast to the non-null LocalDate then
        // throws.
        dateOfBirth = intent.getSerializableExtra("dateOfBirth") as LocalDate

        setLayout()
        configureFields()

        // With HIPAA auth the group is hidden but still checked, so isContactOptedIn returns true
        // exactly when contactOptInDefault is true.
        if (hipaaAuth) {
            findViewById<LinearLayout>(ViewIds.accountRegistrationRadioButtons)?.visibility = View.GONE
            if (contactOptInDefault) {
                findViewById<RadioGroup>(ViewIds.accountContactOptIn)?.check(R.id.yes)
            } else {
                findViewById<RadioGroup>(ViewIds.accountContactOptIn)?.check(R.id.no)
            }
        } else {
            findViewById<LinearLayout>(ViewIds.accountRegistrationRadioButtons)?.visibility = View.VISIBLE
        }

        if (isMinor) {
            setTitle(getString(R.string.minorRegistrationTitle))
            findViewById<TextView>(ViewIds.topTextMinor)?.visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.topTextAdult)?.visibility = View.GONE
            findViewById<TextInputLayout>(ViewIds.firstNameParentField)?.visibility = View.VISIBLE
            findViewById<TextInputLayout>(ViewIds.lastNameParentField)?.visibility = View.VISIBLE
            findViewById<EditText>(ViewIds.firstNameParent)?.visibility = View.VISIBLE
            findViewById<EditText>(ViewIds.lastNameParent)?.visibility = View.VISIBLE
        } else {
            setTitle(getString(R.string.adultRegistrationTitle))
            findViewById<TextView>(ViewIds.topTextMinor)?.visibility = View.GONE
            findViewById<TextView>(ViewIds.topTextAdult)?.visibility = View.VISIBLE
            findViewById<TextInputLayout>(ViewIds.firstNameParentField)?.visibility = View.GONE
            findViewById<TextInputLayout>(ViewIds.lastNameParentField)?.visibility = View.GONE
            findViewById<EditText>(ViewIds.firstNameParent)?.visibility = View.GONE
            findViewById<EditText>(ViewIds.lastNameParent)?.visibility = View.GONE
        }

        findViewById<Button>(ViewIds.submit)?.setOnClickListener(SubmitClickListener(this))

        // Listeners on the parent-name inputs are attached only for minors, under the FIRST_NAME
        // and LAST_NAME field types; for adults these inputs are hidden and get no listener.
        findViewById<TextInputLayout>(ViewIds.firstNameParentField)?.let { layout ->
            if (isMinor) {
                layout.editText?.let { editText ->
                    editText.setTextChangedListener(Field.FIRST_NAME)
                }
            }
        }

        findViewById<TextInputLayout>(ViewIds.lastNameParentField)?.let { layout ->
            if (isMinor) {
                layout.editText?.let { editText ->
                    editText.setTextChangedListener(Field.LAST_NAME)
                }
            }
        }

        findViewById<TextInputLayout>(ViewIds.emailField)?.let { layout ->
            layout.editText?.let { editText ->
                editText.setTextChangedListener(Field.EMAIL)
            }
        }

        findViewById<TextInputLayout>(ViewIds.passwordField)?.let { layout ->
            layout.editText?.let { editText ->
                editText.setTextChangedListener(Field.PASSWORD)
            }
        }

        findViewById<TextInputLayout>(ViewIds.confirmField)?.let { layout ->
            layout.editText?.let { editText ->
                editText.setTextChangedListener(Field.CONFIRM_PASSWORD)
            }
        }

        findViewById<RadioGroup>(ViewIds.accountContactOptIn)?.setOnCheckedChangeListener(ContactOptInChangeListener(this))
    }

    override fun onDestroy() {
        // Clears suspensions under this activity's tag before the superclass tears down.
        clearSuspensions(tag)
        super.onDestroy()
    }

    /**
     * Each entry pairs the accepted version with a date string from the "licenseAgreements"
     * preferences. The date is looked up by languageKey, while the map is keyed by identifier,
     * which is the shape restoreAgreements expects. A missing date is stored as null.
     */
    fun getAgreementStates(): Map<String, AlertDialogPair<Int, String?>> {
        val resultMap = HashMap<String, AlertDialogPair<Int, String?>>()
        agreements?.forEach { abstractLicenseAgreementModel ->
            val agreementId = abstractLicenseAgreementModel.identifier
            val versionCode = abstractLicenseAgreementModel.getAcceptedVersion(this)
            val datePreferenceId = abstractLicenseAgreementModel.languageKey
            val licenseDate = getSharedPreferences("licenseAgreements", Context.MODE_PRIVATE)
                .getString(datePreferenceId, null)
            resultMap[agreementId] = AlertDialogPair(versionCode, licenseDate)
        }
        return resultMap
    }

    /**
     * The header and layout are chosen from isMinor, so isMinor must be set before this runs.
     */
    private fun setLayout() {
        if (isMinor) {
            super.setLayout(R.string.minorRegistrationHeader, R.layout.registration_activity)
        } else {
            super.setLayout(R.string.enter_numera_data, R.layout.registration_activity)
        }
        // This runs after super.setLayout because the view only exists once the layout is set.
        findViewById<TextView>(ViewIds.topTextAccountActivity)?.visibility = View.GONE
    }

    fun setEmailHolder(emailHolder: Preference2<String>?) {
        this.emailHolder = emailHolder
    }

    fun setNetworkStatus(networkStatus: ValueProvider<Boolean>?) {
        this.networkStatus = networkStatus
    }

    fun setAgreements(agreements: List<LicenseAgreement>?) {
        this.agreements = agreements
    }

    fun setRegistrationService(registrationService: AccountModel?) {
        this.registrationService = registrationService
    }

    fun setResultLauncher(resultLauncher: ValueProvider<Intent>?) {
        this.resultLauncher = resultLauncher
    }

    fun getResultLauncher(): ValueProvider<Intent>? {
        return resultLauncher
    }

    override fun inject(injector: ComponentHolder?) {
        // A null injector leaves every dependency unset. Any component that is not an AppComponent
        // makes the cast throw.
        injector?.let {
            val component = it as AppComponent
            this.jobSession = component.jobSession.get()
            this.timeFunctions = component.timeFunctionsProvider.get()
            this.jobFactory = component.jobFactoryProvider.get()
            this.trendSetting = component.trendSetting
            this.webApi = component.webApiProvider.get()
            this.intSetting = component.intProvider.get()
            this.intTwoSetting = component.intTwoProvider.get()
            this.longSetting = component.longProvider.get()
            this.notificationIntent = component.notificationIntent
            this.countMapProvider = component.countMapProvider
            this.pendingFlagState = component.pendingFlagProvider.get()
            this.pendingFlag = component.pendingFlag
            val uploadWorkerProvider = component.uploadWorkerProvider
            this.uploadRequest = component.uploadRequestProvider.get()
            this.preferences = component.preferenceProvider.get()
            this.glucoseUnit = component.glucoseUnitSetting.get()
            this.timer = component.timerProvider.get()
            this.uploadHelper = component.uploadHelperProvider.get()

            // These go through the public setters, so the same fields can also be set from outside
            // the class.
            this.setRegistrationService(component.notificationRouter.get())
            this.setResultLauncher(component.notificationIntent)
            this.setEmailHolder(component.colorProvider.get())
            this.setAgreements(component.stateListProvider.get())
            this.setNetworkStatus(component.bootFlagProvider)
        }
    }

    /**
     * Counts the inputs the superclass tracks. EMAIL, PASSWORD and CONFIRM_PASSWORD are always
     * counted, RADIO_GROUP only without HIPAA auth, and FIRST_NAME and LAST_NAME only for minors.
     * Example: a minor without HIPAA gives 3 + 1 + 2 = 6; an adult with HIPAA gives 3. Other Field
     * values are never counted.
     */
    fun configureFields() {
        val fields = Field.values()
        val filteredFields = ArrayList<Field>()
        for (field in fields) {
            var canAdd = false
            if (field == Field.EMAIL ||
                field == Field.PASSWORD ||
                field == Field.CONFIRM_PASSWORD
            ) {
                canAdd = true
            }
            // The contact opt-in radio group is only shown without HIPAA auth
            if (!hipaaAuth) {
                if (field == Field.RADIO_GROUP) {
                    canAdd = true
                }
            }
            if (canAdd) {
                filteredFields.add(field)
            }
        }

        // The set keeps the added name fields from being counted twice.
        val finalFields = filteredFields.toMutableSet()
        if (isMinor) {
            finalFields.add(Field.FIRST_NAME)
            finalFields.add(Field.LAST_NAME)
        }

        fieldCount = finalFields.size
    }

    fun submit() {
        var isValid = true
        val emailEditText = findViewById<EditText>(ViewIds.email)
        val emailText = Strings.fillEditText(findViewById(ViewIds.email), "email")
        val trimmedEmail = emailText.trim().toString()
        // The trimmed email is written back before validation, so surrounding spaces never cause
        // an email error and the user sees the cleaned value.
        emailEditText?.setText(trimmedEmail)

        // Errors from the previous attempt are cleared so that only the current failures are
        // shown.
        findViewById<EditText>(ViewIds.email)?.error = null
        findViewById<EditText>(ViewIds.password)?.error = null
        findViewById<EditText>(ViewIds.confirm)?.error = null

        // Every check runs even after an earlier one fails, so each bad field gets its own error
        // message in one pass.
        if (Preconditions.isInvalidEmail(findViewById<EditText>(ViewIds.email)?.text)) {
            isValid = false
            findViewById<EditText>(ViewIds.email)?.error = getString(R.string.invalidEmailAddressErrorMessage)
        }

        val validationResult = registrationService?.validatePassword(
            findViewById<EditText>(ViewIds.password)?.text
        )

        // Any result other than the OK instance, including null, counts as invalid.
        if (validationResult !== AccountModel.ValidationResult.OK) {
            isValid = false
            findViewById<EditText>(ViewIds.password)?.error = getString(R.string.invalidPasswordErrorMessage)
        }

        val passwordStr = Strings.fillEditText(findViewById(ViewIds.password), "password")
        // The confirmation is compared as plain text with the password as read through
        // fillEditText.
        if (passwordStr != findViewById<EditText>(ViewIds.confirm)?.text.toString()) {
            isValid = false
            findViewById<EditText>(ViewIds.confirm)?.error = getString(R.string.passwordMismatchErrorMessage)
        }

        if (isValid) {
            // Only an explicit false blocks submission; a null provider lets registration proceed.
            if (networkStatus?.get() == false) {
                AlertDialogHelper.showOkDialog(
                    this,
                    null as String?,
                    getString(R.string.networkNotConnectedSetup),
                    0,
                    DialogFactory.defaultListener
                ).show()
            } else {
                // The dialog is not cancelable, and the shown dialog is handed to
                // RegistrationSubmitCoroutine together with this activity.
                val progressDialog = AlertDialogHelper.showProgressDialog(
                    this,
                    false,
                    R.string.accountRegisteringProgressMessage
                ).show()

                // The trimmed email is stored in the preference before the async registration
                // starts, whatever its outcome.
                emailHolder?.let {
                    val emailStr = Strings.fillEditText(findViewById(ViewIds.email), "email")
                    val trimmedEmailStr = emailStr.trim().toString()
                    it.set(trimmedEmailStr)
                }

                // Starts RegistrationSubmitCoroutine through suspendAsync, passing the scope the
                // callback receives.
                suspendAsync { scope -> RegistrationSubmitCoroutine(scope, this, progressDialog) }
            }
        }
    }

    /**
     * Returns false when the group is missing or nothing is checked; only the yes button yields
     * true.
     */
    fun isContactOptedIn(): Boolean {
        val contactOptInGroup = findViewById<RadioGroup>(ViewIds.accountContactOptIn)
        return contactOptInGroup?.checkedRadioButtonId == R.id.yes
    }

    /**
     * onDestroy passes this value to clearSuspensions.
     */
    override var tag: String = TAG
}
