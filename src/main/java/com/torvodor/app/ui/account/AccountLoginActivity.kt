/*
 * Runs the account sign-in screen: it prefills the email, keeps the submit button in step with the
 * two text fields, and starts a login when both fields pass validation. Dependencies arrive
 * through injectDependencies and sit in nullable fields, so anything reading them runs after
 * injection. Every login path (submit, change of user, device registration) goes through
 * performLogin. performLogin shows a progress dialog, takes a LoginValidation snapshot of the
 * fields and network state, fills a shared action holder and launches LoginRunner.
 * handleLoginError maps account events to dialogs that loop back into changeLoggedInUser or
 * registerActiveDevice.
 */
package com.torvodor.app.ui.account

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.freestylelibre2.app.ca.R
import com.torvodor.app.core.App
import com.torvodor.app.ui.settings.AgreementView
import com.torvodor.app.ui.setup.CountrySelectionActivity
import kotlin.jvm.internal.Ref
import unnamed.AccountEvents
import unnamed.AccountLoginEmailWatcher
import unnamed.AccountLoginPasswordWatcher
import unnamed.AccountModel
import unnamed.AlertDialogHelper
import unnamed.ChangeUserAction
import unnamed.ComponentHolder
import unnamed.ConfigKey
import unnamed.EmailValidityObserver
import unnamed.Logger
import unnamed.LoginCredentialCheck
import unnamed.LoginRunner
import unnamed.NetworkStatus
import unnamed.PasswordValidityObserver
import unnamed.Preconditions
import unnamed.Preference2
import unnamed.Provider2
import unnamed.ScreenId
import unnamed.AppComponent
import unnamed.ErrorReporter
import unnamed.DialogFactory
import unnamed.DialogClickHandler
import unnamed.ViewIds
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
class AccountLoginActivity : AccountActivity() {
    override val tag: String = "AccountLoginActivity"
    /**
     * Gates every logDebug call; with it false, logDebug writes nothing at all.
     */
    private val loggingEnabled = true

    /**
     * Filled by injectDependencies and null before it runs; used for password checks and handed to
     * the forgot-password dialog.
     */
    var passwordValidator: AccountModel? = null
    var savedEmail: Preference2<String>? = null
    var connectivityFlag: Provider2<Boolean>? = null
    var networkStatus: Provider2<NetworkStatus>? = null

    // Validity flags backed by observable delegates
    var isEmailValid: Boolean by EmailValidityObserver(false, false, this)
    var isPasswordValid: Boolean by PasswordValidityObserver(false, false, this)


    /**
     * The order here matters: the layout must be set before any findViewById lookup, and the
     * button starts disabled before listeners are attached.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setLayout(R.string.normal_user_login_text, R.layout.account_login_activity)

        if (topText != null) {
            // Reads the extra put by createIntent; with no extra the default normal login text is
            // shown.
            topText?.setText(getIntent().getIntExtra("topText", R.string.normal_user_login_text))
        }

        // Prefilling only when no saved state exists leaves a restored email field as the user
        // left it on rotation or recreation.
        if (bundle == null) {
            val editText = findViewById<EditText?>(ViewIds.email)
            if (editText != null) {
                var email: String? = null
                savedEmail?.let {
                    if (it.isSet()) {
                        email = it.get()
                    }
                }
                // If savedEmail is null or unset, email stays null and the field is set empty.
                editText.setText(email)
            }
        }

        val button = findViewById<Button?>(ViewIds.submit)
        if (button != null) {
            // The submit button starts disabled, so a login can't be tapped before both fields
            // hold text.
            Preconditions.disableButton(button)
        }
        // The !! makes a layout without any of these three buttons throw here at startup.
        findViewById<Button>(ViewIds.submit)!!.setOnClickListener(View.OnClickListener { onSubmitClicked() })
        findViewById<Button>(ViewIds.createAccount)!!.setOnClickListener(View.OnClickListener { onCreateAccountClicked() })
        findViewById<Button>(ViewIds.forgotPassword)!!.setOnClickListener(View.OnClickListener {onForgotPasswordClicked() })

        val emailField = findViewById<EditText?>(ViewIds.email)
        // Each field gets its own watcher, each built with this activity.
        emailField?.addTextChangedListener(AccountLoginPasswordWatcher(this))

        val passwordField = findViewById<EditText?>(ViewIds.password)
        passwordField?.addTextChangedListener(AccountLoginEmailWatcher(this))

        updateSubmitButton()
    }

    override fun onDestroy() {
        logDebug("destroying", null)
        logDestroy(tag)
        super.onDestroy()
    }

    /**
     * A null component is ignored; any other type than AppComponent makes the cast throw.
     */
    override fun injectDependencies(component: ComponentHolder?) {
        // Until injection runs every injected field stays null, which later !! uses in
        // onForgotPasswordClicked would turn into a crash.
        if (component == null) return
        val appComponent = component as AppComponent
        navigation = appComponent.jobSessionProvider.get()
        clock = appComponent.timeFunctionsProvider.get()
        layoutProvider = appComponent.jobFactoryProvider.get()
        sensorType = appComponent.trendSetting
        agreementService = appComponent.webApiProvider.get()
        pendingTouVersion = appComponent.intProvider.get()
        pendingPnVersion = appComponent.intTwoProvider.get()
        lastAgreementCheck = appComponent.longProvider.get()
        currentIntent = appComponent.notificationIntent
        pendingAgreements = appComponent.countMapProvider
        alarmDefaultsApplied = appComponent.pendingFlagProvider.get()
        networkTimeEnabled = appComponent.pendingFlag
        userSession = appComponent.uploadRequestProvider.get()
        dataStore = appComponent.preferenceProvider.get()
        sensorSession = appComponent.timerProvider.get()
        uploadHelper = appComponent.uploadHelperProvider.get()
        uploadWorker = appComponent.uploadWorkerProvider.get()
        passwordValidator = appComponent.notificationRouter.get()
        connectivityFlag = appComponent.bootFlagProvider
        savedEmail = appComponent.colorProvider.get()
        networkStatus = appComponent.logProvider
    }

    /**
     * Reached only from the submit button; a passing form goes straight to performLogin, a failing
     * one is rechecked field by field to set inline errors.
     */
    private fun validateForm() {
        findViewById<EditText>(ViewIds.email)!!.setError(null)
        // Despite the name, this is the raw field text, not trimmed; performLogin trims
        // separately.
        val trimmedEmail = findViewById<EditText>(ViewIds.email)!!.text.toString()
        isEmailValid = Preconditions.isEmailValid(trimmedEmail)
        findViewById<EditText>(ViewIds.password)!!.setError(null)
        // A null passwordValidator yields null, which is not OK, so the password counts as
        // invalid.
        isPasswordValid = passwordValidator?.validatePassword(
                findViewById<EditText>(ViewIds.password)!!.text.toString()
        ) === AccountModel.ValidationResult.OK
        if (isEmailValid && isPasswordValid) {
            logDebug("submit clicked", null)
            // Plain login: no device registration, no user change, and the setup offline message.
            performLogin(
                false,
                false,
                R.string.networkNotConnectedSetup
            )
        } else {
            if (!isEmailValid) {
                logDebug("email is invalid, not logging in", null)
            } else {
                logDebug("password is invalid, not logging in", null)
            }
            findViewById<EditText>(ViewIds.email)!!.setError(null)
            val emailField = findViewById<EditText>(ViewIds.email)!!
            // An empty field is marked invalid with no error message, so the user isn't scolded
            // for a field they haven't typed in.
            if (emailField.getText().length == 0) {
                isEmailValid = false
            } else {
                val emailText = findViewById<EditText>(ViewIds.email)!!.getText()
                // Only a non-empty field that fails the check gets the invalid-email message shown
                // under it.
                if (Preconditions.isInvalidEmail(emailText)) {
                    isEmailValid = false
                    findViewById<EditText>(ViewIds.email)!!.error = getString(R.string.invalidEmailAddressErrorMessage)
                } else {
                    isEmailValid = true
                }
            }
            val passwordField = findViewById<EditText>(ViewIds.password)!!
            passwordField.setError(null)
            val passwordLength = findViewById<EditText>(ViewIds.password)!!.getText().length
            if (passwordLength == 0) {
                isPasswordValid = false
            } else {
                val resultPassword = passwordValidator?.validatePassword(findViewById<EditText>(ViewIds.password)!!.getText())
                // As above, a null validator gives null here and the password error is shown.
                if (resultPassword !== AccountModel.ValidationResult.OK) {
                    isPasswordValid = false
                    findViewById<EditText>(ViewIds.password)!!.setError(getString(R.string.invalidPasswordErrorMessage))
                } else {
                    isPasswordValid = true
                }
            }
        }
    }

    private fun onSubmitClicked() {
        validateForm()
    }

    private fun onCreateAccountClicked() {
        logDebug("create account clicked", null)
        // The ScreenId passed along identifies this login screen as the caller of the country
        // selection flow.
        val createAccountIntent = CountrySelectionActivity.createIntent(this, ScreenId.ACCOUNT_LOGIN_ACTIVITY)
        Logger.instance.d("StartingActivity: %s", *arrayOf<Any>(createAccountIntent))
        startActivity(createAccountIntent)
        // Finishing removes the login screen from the back stack once account creation starts.
        finish()
    }

    private fun onForgotPasswordClicked() {
        logDebug("forgot password clicked", null)
        // The trimmed email is stored before the dialog is built so the dialog, which receives the
        // same preference, starts from what the user typed; trim drops spaces and control
        // characters.
        savedEmail?.let { preference ->
            val rawEmail = findViewById<EditText>(ViewIds.email)!!.text.toString()
            preference.set(rawEmail.trim { it <= ' ' })
        }
        val dialog = AlertDialogHelper.showForgotPasswordDialog(
                this,
                savedEmail!!,
                passwordValidator!!,
                connectivityFlag!!,
                this
        )
        dialog.show()
    }

    /**
     * Reruns the login with the changeUser flag set, from the current field contents.
     */
    fun changeLoggedInUser() {
        logDebug("change logged in user", null)
        performLogin(
                false,
                true,
                R.string.networkNotConnectedSetup
        )
    }

    fun registerActiveDevice() {
        logDebug("register active device", null)

        val editor = App.prefs.edit()
        // Resetting this stored timestamp to 0 before the registering login clears the saved
        // last-error time.
        editor.putLong("last_newyu_error_stamp", 0L)
        editor.apply()
        Logger.instance.d("Clear timestamp when registering", *arrayOf<Any?>())

        // Device-registration login, using the profile-update offline message rather than the
        // setup one.
        performLogin(
                true,
                false,
                R.string.networkNotConnectedProfileUpdate
        )
    }

    fun showAgreement() {
        startActivity(AgreementView.createCountrySelectionIntent(this, true))
    }

    /**
     * Enables submit only when both texts are non-empty; for example sequence "a" with an empty
     * editText leaves it disabled, and a null sequence always disables it.
     */
    fun updateSubmitButton(sequence: CharSequence?, editText: EditText) {
        val passwordStr = editText.getText().toString()

        if (sequence != null && sequence.length > 0 && passwordStr.length > 0) {
            val button = findViewById<Button?>(ViewIds.submit)
            if (button != null) {
                Preconditions.enableButton(button)
            }
        } else {
            val button = findViewById<Button?>(ViewIds.submit)
            if (button != null) {
                Preconditions.disableButton(button)
            }
        }
    }

    /**
     * A null error does nothing; an error with no mapped event type, or a type not handled below,
     * falls through to the generic error dialog with requestCode.
     */
    fun handleLoginError(error: AccountEvents?, requestCode: Int) {
        logDebug("error handling login activity", error)
        if (error is AccountEvents) {
            val errorCode = AccountEvents.fromException(error)
            if (errorCode != null) {
                when (errorCode) {
                    AccountEvents.EventType.APP_ACCOUNT_ID_CHANGED -> {
                        logDebug("show user change dialog", null)
                        // Yes/no dialog; ChangeUserAction gets this activity as the action for the
                        // positive answer.
                        AlertDialogHelper.showYesNoDialog(
                                this,
                                0,
                                R.string.changeUserMessage,
                                0,
                                ChangeUserAction(this),
                                DialogFactory.defaultCallback
                        ).show()
                        return
                    }
                    AccountEvents.EventType.NS_INVALID_DEVICE -> {
                        logDebug("show device registration dialog", null)
                        // With sensor transition enabled the user confirms through an OK/cancel
                        // dialog, its two buttons handled as cases 0 and 1; with it disabled the
                        // device is registered at once with no prompt.
                        if (App.appState.isEnabled(ConfigKey.EnableSensorTransition)) {
                            AlertDialogHelper.showOkCancelDialog(
                                    this,
                                    0,
                                    R.string.changeDeviceMessage,
                                    0,
                                    DialogClickHandler(0, this),
                                    DialogClickHandler(1, this)
                            ).show()
                            return
                        }
                        registerActiveDevice()
                        return
                    }
                    else -> {
                    }
                }
            }
            ErrorReporter.showErrorDialog(this, error, requestCode, null)
        }
    }

    /**
     * registerDevice and changeUser are passed unchanged to both the credential check and the
     * runner; offlineMessageRes picks which no-network message they get.
     */
    private fun performLogin(registerDevice: Boolean, changeUser: Boolean, offlineMessageRes: Int) {
        Logger.instance.d("perform login", *arrayOf<Any?>())
        // Shared holder: it starts empty (no action) and becomes
        // LoginCredentialCheck only when email and password pass and the network is reachable.
        // LoginRunner gets this same holder, so it runs whichever action was chosen.
        val loginAction = Ref.ObjectRef<Any?>()
        loginAction.element = null
        // The progress dialog is shown before any checks and travels inside LoginValidation, so
        // the code that consumes the snapshot has the dialog to handle.
        val signInDialog = AlertDialogHelper.showProgressDialog(
                this,
                false,
                R.string.signingIn,
                0,
                null
        ).show()
        val trimmedEmail = Preconditions.trimmedText(findViewById<EditText>(ViewIds.email))
        // The trimmed email is saved even when it later fails validation, so the next prefill in
        // onCreate shows it.
        savedEmail?.set(trimmedEmail)
        val trimmedPassword = Preconditions.trimmedText(findViewById<EditText>(ViewIds.password))
        // Stays false when passwordValidator is null, so a missing validator always blocks the
        // credential check.
        var passwordOkay = false
        passwordValidator?.validatePassword(trimmedPassword)?.let {
            passwordOkay = (it === AccountModel.ValidationResult.OK)
        }


        val emailOkay = Preconditions.isEmailValid(trimmedEmail)
        logDebug("is password okay", passwordOkay)
        logDebug("is email okay", emailOkay)
        // Only NETWORK_REACHABLE counts; a null provider or any other status leaves this false.
        val isNetworkReachable = networkStatus?.get() === NetworkStatus.NETWORK_REACHABLE
        // Snapshot of every input the runner needs, taken once so later edits to the fields don't
        // change this login attempt.
        val loginValues = LoginValidation(passwordOkay, emailOkay, isNetworkReachable, trimmedEmail, trimmedPassword, signInDialog)
        if (loginValues.isPasswordOkay() && loginValues.isEmailOkay()) {
            logDebug("network status", networkStatus?.get())
            if (loginValues.isNetworkReachable()) {
                // Stored as a suspend lambda, so the LoginCredentialCheck is constructed only when
                // the lambda is invoked.
                loginAction.element = suspend {
                    LoginCredentialCheck(loginValues, this, loginAction, registerDevice, changeUser, offlineMessageRes)
                }
            } else {
                logDebug("network is unreachable", null)
            }
        } else {
            logDebug("email and/or password are wrong", null)
        }
        // Runs the login flow in a coroutine on this activity's scope
        launch(
                block = LoginRunner(
                loginValues, this, loginAction, registerDevice, changeUser, offlineMessageRes
        )
        )
    }

    /**
     * Example: logDebug("is email okay", true) logs "ALA: is email okay - type =
     * java.lang.Boolean; obj = true"; a false Boolean is still non-null and is logged the same
     * way.
     */
    fun logDebug(str: String, obj: Any? = null) {
        if (loggingEnabled) {
            if (obj != null) {
                Logger.instance.v(
                        "ALA: ${str} - type = ${obj.javaClass.name}; obj = ${obj}",
                        *arrayOf<Any?>()
                )
            } else {
                Logger.instance.v("ALA: ${str}", *arrayOf<Any?>())
            }
        }
    }

    /**
     * Immutable result of one login attempt's checks plus the trimmed inputs and its progress
     * dialog; equality and hashing cover all six values.
     */
    class LoginValidation(
            private val isPasswordOkay: Boolean,
            private val isEmailOkay: Boolean,
            private val isNetworkReachable: Boolean,
            private val trimmedEmail: String,
            private val trimmedPassword: String,
            private val signInDialog: AlertDialog?
    ) {
        fun isPasswordOkay(): Boolean = isPasswordOkay

        fun isEmailOkay(): Boolean = isEmailOkay

        fun isNetworkReachable(): Boolean = isNetworkReachable

        fun getTrimmedEmail(): String {
            return trimmedEmail
        }

        fun getTrimmedPassword(): String {
            return trimmedPassword
        }

        fun getSignInDialog(): AlertDialog? = signInDialog

        override fun toString(): String {
            return ("LoginValidation(isPasswordOkay=$isPasswordOkay, "
                    + "isEmailOkay=$isEmailOkay, "
                    + "isNetworkReachable=$isNetworkReachable, "
                    + "trimmedEmail=$trimmedEmail, "
                    + "trimmedPassword=$trimmedPassword, "
                    + "signInDialog=$signInDialog)")
        }

        override fun hashCode(): Int {
            // Booleans count as 1 or 0 and each step multiplies by 31; with all three flags true
            // the running value is 1, then 32, then 993, before the string hashes are folded in.
            var result = if (isPasswordOkay) 1 else 0
            result = result * 31 + (if (isEmailOkay) 1 else 0)
            result = result * 31 + (if (isNetworkReachable) 1 else 0)
            result = result * 31 + trimmedEmail.hashCode()
            result = result * 31 + trimmedPassword.hashCode()
            // A null dialog contributes 0, matching equals, which treats two null dialogs as
            // equal.
            result = result * 31 + (signInDialog?.hashCode() ?: 0)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoginValidation) return false

            return isPasswordOkay == other.isPasswordOkay &&
                    isEmailOkay == other.isEmailOkay &&
                    isNetworkReachable == other.isNetworkReachable &&
                    trimmedEmail == other.trimmedEmail &&
                    trimmedPassword == other.trimmedPassword &&
                    signInDialog == other.signInDialog
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context?, topTextRes: Int): Intent {
            val intent = Intent(context, AccountLoginActivity::class.java)
            intent.putExtra("topText", topTextRes)
            return intent
        }
    }
}
