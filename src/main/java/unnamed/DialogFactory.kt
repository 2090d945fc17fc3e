package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.ProgressBar
import com.torvodor.app.R
import kotlinx.coroutines.CoroutineScope
import javax.inject.Provider

/**
 * Makes and shows the app's dialogs. The shared instance is also the plain button action that
 * closes the dialog it belongs to; the named listeners below are that same action.
 */
class DialogFactory private constructor() : (DialogInterface, Int) -> Unit {

    /**
     * Closes the dialog whose button was pressed.
     */
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Shows why the alarms need the location permission. Continue goes on to ask for it (and
     * for location to be turned on); Cancel closes the dialog and, when the screen wants it,
     * shows the alarms-unavailable state, then goes on to the battery step.
     */
    fun createPermissionDialog(permissions: LocationPermissions): AlertDialog? {
        val activity = permissions.activity ?: return null
        if (activity.isFinishing || activity.isDestroyed) {
            return null
        }
        return AlertDialog.Builder(activity)
            .setTitle(R.string.location_permission_title)
            .setMessage(R.string.location_permission_message)
            .setCancelable(false)
            .setPositiveButton(R.string.next) { dialog, _ ->
                dialog.dismiss()
                LocationChecker.check(permissions)
            }
            .setNegativeButton(R.string.cancel) { dialog, which ->
                dialog.dismiss()
                permissions.showAlarmsUnavailableDialogAccordingToState?.invoke()
                OnDialogClickListener(permissions).invoke(dialog, which)
            }
            .show()
    }

    /**
     * Shows the location-permission dialog of [createPermissionDialog].
     */
    fun show(permissions: LocationPermissions): AlertDialog? = createPermissionDialog(permissions)

    companion object {
        @JvmField
        val INSTANCE = DialogFactory()

        // The button action that closes its dialog, under the names the screens use.
        @JvmField
        val defaultAction: (DialogInterface, Int) -> Unit = INSTANCE

        @JvmField
        val dismissListener: (DialogInterface, Int) -> Unit = INSTANCE

        @JvmField
        val defaultListener: (DialogInterface, Int) -> Unit = INSTANCE

        @JvmField
        val defaultCallback: (DialogInterface, Int) -> Unit = INSTANCE

        @JvmField
        val okAction: (DialogInterface, Int) -> Unit = INSTANCE

        @JvmField
        val NO_ACTION: (DialogInterface, Int) -> Unit = INSTANCE

        @JvmField
        val DEFAULT: (DialogInterface, Int) -> Unit = INSTANCE

        @JvmField
        val DEFAULT_CALLBACK: (DialogInterface, Int) -> Unit = INSTANCE

        @JvmField
        val DEFAULT_LISTENER: (DialogInterface, Int) -> Unit = INSTANCE

        /**
         * Builds the window for a dialog described by AlertDialogHelper and shows it: its own
         * view when it has one, otherwise title, message and icon. The dialog's show listener
         * gets the window once it is up (that is where the buttons get their actions), and its
         * dismiss listener when it closes.
         */
        @JvmStatic
        fun createAlertDialog(dialog: AlertDialogHelper.GenericDialog): AlertDialog {
            val builder = AlertDialog.Builder(dialog.activity)
            val view = dialog.customView
            if (view != null) {
                // A view shown before is still in the old window's tree.
                (view.parent as? ViewGroup)?.removeView(view)
                builder.setView(view)
            } else {
                builder.setTitle(dialog.title).setMessage(dialog.message)
                if (dialog.iconId != 0) {
                    builder.setIcon(dialog.iconId)
                }
            }
            builder.setCancelable(false)
            val alertDialog = builder.create()
            alertDialog.setOnShowListener { dialog.onShowListener?.invoke(alertDialog) }
            alertDialog.setOnDismissListener { dialog.onDismissListener?.invoke(alertDialog) }
            dialog.alertDialog = alertDialog
            alertDialog.show()
            return alertDialog
        }

        /**
         * A waiting dialog with the message; not cancelable means it has no cancel button.
         */
        @JvmStatic
        fun progressDialog(
            activity: Activity?,
            cancelable: Boolean = true,
            messageResource: Int = 0
        ): AlertDialogHelper.GenericDialog =
            AlertDialogHelper.showProgressDialog(activity, !cancelable, messageResource, if (cancelable) R.string.cancel else 0)

        /**
         * A message with an OK button running the listener.
         */
        @JvmStatic
        fun alertDialog(
            activity: Activity,
            titleResource: Int = 0,
            messageResource: Int = 0,
            positiveClickListener: ((DialogInterface, Int) -> Unit)? = INSTANCE
        ): AlertDialogHelper.GenericDialog =
            AlertDialogHelper.showDialogByResId(activity, titleResource, messageResource, 0, positiveClickListener)

        /**
         * A question with Yes (the listener) and No (closes the dialog).
         */
        @JvmStatic
        fun confirmationDialog(
            activity: Activity,
            titleResource: Int = 0,
            messageResource: Int = 0,
            positiveClickListener: (DialogInterface, Int) -> Unit,
            negativeClickListener: (DialogInterface, Int) -> Unit = INSTANCE
        ): AlertDialogHelper.GenericDialog =
            AlertDialogHelper.showYesNoDialog(activity, titleResource, messageResource, 0,
                positiveClickListener, negativeClickListener)

        /**
         * The password-reset dialog: it asks for the e-mail address and sends the reset request
         * in the scope. A missing network state counts as connected.
         */
        @JvmStatic
        fun forgotPasswordDialog(
            activity: Activity,
            environment: Preference2<String>?,
            accountModel: AccountModel?,
            networkStatus: Provider<Boolean>?,
            scope: CoroutineScope
        ): AlertDialogHelper.GenericDialog =
            AlertDialogHelper.showForgotPasswordDialog(activity, environment!!, accountModel!!,
                object : Provider2<Boolean> {
                    override fun get(): Boolean = networkStatus?.get() ?: true
                }, scope)

        /**
         * Shows the download progress (0 to 100) in a progress dialog that has a determinate bar.
         * Other dialogs, and a null one, are left as they are.
         */
        @JvmStatic
        fun updateProgress(dialog: AlertDialogHelper.GenericDialog?, progress: Int) {
            val view = dialog?.customView ?: return
            val bar = view.findViewById<ProgressBar>(R.id.ll_alertDialog_determ_progress_bar) ?: return
            val clamped = progress.coerceIn(0, 100)
            view.post {
                bar.isIndeterminate = false
                bar.max = 100
                bar.progress = clamped
            }
        }
    }
}
