/*
 * Change-password screen: it fills the base layout's stub with current, new and confirm password
 * fields and requires all three before submit is enabled. On submit, submitPasswordChange reads
 * the fields together with the injected name provider, network flag and account model, so inject
 * must have run for its checks to see those values. When both checks pass and the network is not
 * reported as off, it shows a progress dialog and passes it to a PasswordChangeJob launched in the
 * activity's scope, which is cancelled when the screen is destroyed.
 */
package com.torvodor.app.ui.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.freestylelibre2.app.ca.R
import unnamed.AccountModel
import unnamed.AlertDialogHelper
import unnamed.AppComponent
import unnamed.ComponentHolder
import unnamed.DialogFactory
import unnamed.PasswordChangeJob
import unnamed.Provider2
import unnamed.SubmitClickListener
import unnamed.disable
import kotlinx.coroutines.launch

class AccountChangePasswordActivity : AccountActivity() {
    companion object IntentFactory {
        fun createIntent(context: Context) =
                Intent(context, AccountChangePasswordActivity::class.java)

        fun submitPasswordChange(activity: AccountChangePasswordActivity) {
            // Only the current password is trimmed, losing characters up to space from its ends;
            // the new password and confirmation are compared exactly as typed.
            val currentPassword = activity.currentPassword?.text.toString().trim { it <= ' ' }
            val password = activity.password?.text.toString()
            val confirm = activity.confirm?.text.toString()
            // May be null if no provider was injected; it is passed to the job unchanged.
            val patientAccountID = activity.nameProvider?.get()

            var isFormValid = true

            // Clears errors from an earlier attempt, so only this attempt's failures are shown.
            activity.password?.error = null
            activity.confirm?.error = null

            // A null accountModel also fails this comparison, so the new password is flagged as
            // invalid.
            if (activity.accountModel?.validatePassword(password) != AccountModel.ValidationResult.OK) {
                activity.password?.error = activity.getString(R.string.invalidPasswordErrorMessage)
                activity.password?.requestFocus()
                isFormValid = false
            }
            // Runs even after an invalid password, so both errors can show at once; focus then
            // ends on the confirmation field, the last one to request it.
            if (password != confirm) {
                activity.confirm?.error = activity.getString(R.string.passwordMismatchErrorMessage)
                activity.confirm?.requestFocus()
                isFormValid = false
            }

            if (isFormValid) {
                // Only an explicit false blocks the request; a true value or a missing provider
                // lets it go ahead.
                when (activity.networkConnected?.get()) {
                    false -> AlertDialogHelper.showDialogByResId(activity,
                            messageId = R.string.networkNotConnectedProfileUpdate,
                            listener = DialogFactory.INSTANCE).show()
                    else -> {
                        val pd = AlertDialogHelper
                                .showProgressDialog(activity,
                                        hideCancel = false,
                                        titleId = R.string.sending).show()
                        // The activity's main scope owns this job, so destroying the screen
                        // cancels it.
                        activity.launch(block = PasswordChangeJob(activity, pd, patientAccountID, currentPassword, password))
                    }
                }
            }
        }
    }

    private var currentPassword: EditText? = null
    private var password: EditText? = null
    private var confirm: EditText? = null
    private var submit: Button? = null

    /**
     * onDestroy uses this value in the scope cancellation message.
     */
    override val tag: String = "AccountChangePasswordActivity"

    var nameProvider : Provider2<String>? = null
    var networkConnected : Provider2<Boolean>? = null
    var accountModel: AccountModel? = null


    private fun countPasswordFields() {
        // Three enum constants match, so fieldCount is 3 and fieldStates needs three entries
        // before submit can be enabled.
        fieldCount = FieldType.values().count { it == FieldType.OLD_PASSWORD || it == FieldType.PASSWORD || it == FieldType.CONFIRM_PASSWORD }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayout(topTextResId = R.string.changePasswordTopText, layoutResId = R.layout.account_change_password_activity)
        setUpFields()
    }

    override fun onDestroy() {
        logDestroy(tag)
        super.onDestroy()
    }

    /**
     * Looks the fields up once setLayout has inflated the form, and watches them before a saved
     * state restores their text, so restored fields count as entered.
     */
    private fun setUpFields() {
        currentPassword = findViewById(R.id.currentPassword)
        password = findViewById(R.id.password)
        confirm = findViewById(R.id.confirm)
        submit = findViewById(R.id.submit)

        // Submit starts disabled; with fieldCount already at 3 and no entries yet, the check below
        // keeps it that way.
        submit?.disable()
        submit?.setOnClickListener(SubmitClickListener(this))

        currentPassword?.let { it.setTextChangedListener(FieldType.OLD_PASSWORD) }
        password?.let { it.setTextChangedListener(FieldType.PASSWORD) }
        confirm?.let { it.setTextChangedListener(FieldType.CONFIRM_PASSWORD) }

        // fieldCount must be set before updateSubmitButton; otherwise an empty map's size of 0
        // would equal a count of 0 and enable the button.
        countPasswordFields()
        updateSubmitButton()
    }

    /**
     * Repeats the base injection and adds the three values submitPasswordChange reads;
     * networkConnected comes from bootFlagProvider and accountModel from notificationRouter, so
     * those providers decide the network check and the password rule.
     */
    override fun inject(component: ComponentHolder?) {
        component?.run {
            (component as AppComponent).also {
                jobSession = it.jobSessionProvider.get()
                timeFunctions = it.timeFunctionsProvider.get()
                jobFactory = it.jobFactoryProvider.get()
                trendSetting = it.trendSetting
                webApi = it.webApiProvider.get()
                intValue = it.intProvider.get()
                intTwoValue = it.intTwoProvider.get()
                longValue = it.longProvider.get()
                notificationIntent = it.notificationIntent
                countMap = it.countMapProvider
                pendingFlagValue = it.pendingFlagProvider.get()
                pendingFlag = it.pendingFlag
                it.glucoseUnitSetting
                uploadRequest = it.uploadRequestProvider.get()
                preference = it.preferenceProvider.get()
                timer = it.timerProvider.get()
                uploadHelper = it.uploadHelperProvider.get()
                uploadWorker = it.uploadWorkerProvider.get()
                nameProvider = it.nameProvider
                networkConnected = it.bootFlagProvider
                accountModel = it.notificationRouter.get()
            }
        }
    }
}
