/*
 * Asks for the parent's password and reports the outcome through the activity result. The result
 * starts as RESULT_CANCELED, and only onLoginSuccess turns it into RESULT_OK and finishes. Submit
 * starts disabled, with ParentPasswordWatcher attached to the password field. A click validates
 * the password locally and then, if the network is not reported down, shows a progress dialog and
 * starts SubmitClickedCoroutine. Forgot password opens the DialogFactory forgot-password dialog,
 * which is given the pending result preference, the presenter and the network provider.
 */
package com.torvodor.app.ui.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.freestylelibre2.app.ca.R
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Provider
import unnamed.AccountModel
import unnamed.AlertDialogHelper
import unnamed.AppComponent
import unnamed.ComponentHolder
import unnamed.DialogFactory
import unnamed.ParentPasswordWatcher
import unnamed.Preference2
import unnamed.SubmitClickedCoroutine
import unnamed.clearSuspensions
import unnamed.disable
import unnamed.suspendAsync

class ParentPasswordActivity : AccountActivity() {

    @set:Inject var presenter: AccountModel? = null
    /**
     * Not read here; it is handed on to the forgot-password dialog.
     */
    @set:Inject var pendingResult: Preference2<String>? = null
    @set:Inject @setparam:Named("NETWORK_STATUS") var networkStatus: Provider<Boolean>? = null

    var submit: Button? = null
    var forgotPassword: Button? = null
    var passwordField: EditText? = null
    /**
     * The field keeps the dialog helper, while only the shown handle goes to the coroutine.
     */
    private var progressDialog: AlertDialogHelper.GenericDialog? = null

    override val tag = "ParentPasswordActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayout()
        setupToolbarNavigation()
        // Set early so that leaving by back or the toolbar reports cancellation to the caller.
        setResult(RESULT_CANCELED)

        passwordField = findViewById(R.id.password)
        submit = findViewById(R.id.submit)
        forgotPassword = findViewById(R.id.forgotPassword)

        // Nothing in this class enables it again, so enabling is left to the watcher added below.
        submit?.disable()
        submit?.setOnClickListener { onPasswordSubmitClicked() }
        forgotPassword?.setOnClickListener { showLoginDialog() }

        passwordField?.addTextChangedListener(ParentPasswordWatcher(this))
    }

    override fun onDestroy() {
        clearSuspensions(tag)
        super.onDestroy()
    }

    private fun setLayout() {
        // This screen always uses its own layout with no title resource.
        super.setLayout(0, R.layout.parent_password_activity)
        // The top text is hidden because this screen has no heading text.
        topText?.visibility = View.GONE
    }

    override fun inject(component: ComponentHolder?) {
        if (component != null) {
            (component as AppComponent).inject(this)
        }
    }

    private fun onPasswordSubmitClicked() {
        val password = passwordField?.text.toString()
        var report = true
        passwordField?.error = null

        // For enum constants, an identity check behaves like equality. Any result other than OK,
        // including a missing presenter, marks the field and moves focus to it.
        if (presenter?.validatePassword(password) !== AccountModel.ValidationResult.OK) {
            passwordField?.error = getString(R.string.invalidPasswordErrorMessage)
            passwordField?.requestFocus()
            report = false
        }

        if (report) {
            // A null provider counts as connected. When offline, the alert only acknowledges the
            // problem and the screen stays open.
            if (networkStatus?.get() != false) {
                progressDialog = DialogFactory.progressDialog(this,
                        cancelable = false,
                        messageResource = R.string.signingIn)
                val dialog = progressDialog?.show()

                suspendAsync(block = SubmitClickedCoroutine(this, dialog, password, null))
            } else {
                DialogFactory.alertDialog(this,
                        messageResource = R.string.networkNotConnectedProfileUpdate,
                        positiveClickListener = DialogFactory.okAction)
                        .show()
            }
        }
    }

    fun showLoginDialog() {
        DialogFactory.forgotPasswordDialog(
                this,
                pendingResult,
                presenter,
                networkStatus,
                this)
                .show()
    }

    /**
     * The only path to RESULT_OK shown here; it closes the screen immediately.
     */
    fun onLoginSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    companion object {

        /**
         * Builds an explicit intent with no extras.
         */
        fun createIntent(context: Context?): Intent {
            return Intent(context, ParentPasswordActivity::class.java)
        }

        /** Runs the submit handling of [activity]; the static entry ParentPasswordClickListener calls. */
        @JvmStatic
        fun onPasswordSubmitClicked(activity: ParentPasswordActivity) = activity.onPasswordSubmitClicked()
    }
}
