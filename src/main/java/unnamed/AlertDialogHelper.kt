/*
 * Builds configured alert dialogs from one shared layout whose view stub is filled with a
 * type-specific body. Each public show method resolves strings, picks button labels, an icon and a
 * listener object, and hands them to buildDialog. buildDialog configures the view according to the
 * DialogType and wraps everything in a GenericDialog. Nothing appears on screen yet: the caller
 * must call show() on the result, which goes to DialogFactory only while the activity is alive.
 * Apart from the progress cancel button, the buttons get no click handlers here; that is left to
 * the listeners that receive the AlertDialog.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import kotlin.jvm.internal.Ref

import com.freestylelibre2.app.ca.R

object AlertDialogHelper {
    /**
     * Chooses which block of buildDialog configures the view. GENERIC and FORGOT_PASSWORD share
     * the title, message, button and icon setup, and FORGOT_PASSWORD adds the email field.
     * LICENSE_AGREEMENTS only sets button labels and agreement controls. PROGRESS hides the
     * standard buttons.
     */
    enum class DialogType {
        GENERIC,
        LICENSE_AGREEMENTS,
        FORGOT_PASSWORD,
        PROGRESS
    }

    /**
     * Carries everything needed to create the real dialog later. buildDialog always leaves
     * alertDialog null. As a data class, equals and copy cover every field, including the listener
     * lambdas.
     */
    data class GenericDialog(
        var activity: Activity?,
        var title: String? = null,
        var message: String? = null,
        var iconId: Int = 0,
        var customView: View? = null,
        var alertDialog: AlertDialog? = null,
        var onShowListener: ((AlertDialog) -> Unit)? = null, var onDismissListener: ((AlertDialog) -> Unit)? = null) {
        /**
         * Clearing the reference after dismissing makes a second call a no-op instead of
         * dismissing a stale dialog.
         */
        fun dismiss() {
            alertDialog?.dismiss()
            alertDialog = null
        }

        fun show(): AlertDialog? {
            // Both checks compare against false, so a null activity gives null rather than
            // throwing. Only an activity that is neither finishing nor destroyed reaches
            // DialogFactory.
            return if (activity?.isFinishing == false && activity?.isDestroyed == false) {
                DialogFactory.createAlertDialog(this)
            } else {
                null
            }
        }
    }

    /**
     * Single-button dialog labelled Next. With isHipaaDialog the grey-red icon is added and
     * AlertDialogHandler receives 0; otherwise there is no icon and it receives 1.
     */
    @JvmStatic
    fun showNextDialog(
        activity: Activity,
        title: String?,
        message: String?,
        isHipaaDialog: Boolean,
        nextAction: (DialogInterface, Int) -> Unit
    ): GenericDialog {
        if (isHipaaDialog) {
            // The explicit 0 for the cancel id equals the default, so the cancel button, middle
            // bar and cancel header are hidden in both branches.
            return buildDialog(
                DialogType.GENERIC,
                activity,
                false,
                title,
                message,
                R.string.next,
                0,
                iconId = R.drawable.ic_stat_notify_unavailable_grey_red,
                onShowListener = AlertDialogHandler(
                    0,
                    nextAction
                )
            )
        } else {
            return buildDialog(
                DialogType.GENERIC,
                activity,
                false,
                title,
                message,
                R.string.next,
                onShowListener = AlertDialogHandler(
                    1,
                    nextAction
                )
            )
        }
    }

    @JvmStatic
    fun showAlreadyRegisteredDialog(
        activity: Activity,
        titleId: Int,
        messagePatternId: Int,
        iconId: Int,
        onSuccess: (DialogInterface, Int) -> Unit
    ): GenericDialog {
        // Title and message are resolved from resource ids by AppUtils.getStringPair before the
        // view is built.
        val pair = AppUtils.getStringPair(activity, titleId, messagePatternId)
        // The shared default callback from DialogFactory stands in as the second handler, so
        // callers supply only the sign-in action.
        val onDismiss = DialogFactory.defaultCallback
        return buildDialog(
            DialogType.GENERIC,
            activity,
            false,
            pair.title,
            pair.message,
            R.string.alreadyRegisteredSignInButtonText,
            R.string.ok,
            iconId = iconId,
            onShowListener = AlreadyRegisteredListener(
                onSuccess,
                onDismiss
            )
        )
    }

    /**
     * Same layout as the other generic dialogs, but the caller picks both button labels; an id of
     * 0 hides that button.
     */
    @JvmStatic
    fun showCustomDialog(
        activity: Activity,
        title: String?,
        message: String?,
        acceptBtnId: Int,
        cancelBtnId: Int,
        iconId: Int,
        onSuccess: (DialogInterface, Int) -> Unit,
        onDismiss: (DialogInterface, Int) -> Unit
    ): GenericDialog {
        return buildDialog(
            DialogType.GENERIC,
            activity,
            false,
            title,
            message,
            acceptBtnId,
            cancelBtnId,
            iconId = iconId,
            onShowListener = CustomDialogListener(
                onSuccess,
                onDismiss
            )
        )
    }

    /**
     * Builds the email-entry dialog: the layout is configured by the FORGOT_PASSWORD branch of
     * buildDialog, and three helper objects share the view and both listener references.
     */
    @JvmStatic
    fun showForgotPasswordDialog(
        activity: Activity?,
        getCurrentEnvironment: Preference2<String>,
        userModel: AccountModel,
        isPasswordForgotInProgress: Provider2<Boolean>,
        profileScope: kotlinx.coroutines.CoroutineScope
    ): GenericDialog {
        val imm = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        val dialogView: View? = inflateDialogView(activity, R.layout.ll_alert_dialog_title_message)
        val message = activity!!.getString(R.string.passwordResetMessage)
        // The listeners refer to each other, so they share references that are filled in afterwards
        val onDismissListener = Ref.ObjectRef<((AlertDialog) -> Unit)?>()
        onDismissListener.element = null
        val onShowListener = Ref.ObjectRef<((AlertDialog) -> Unit)?>()
        onShowListener.element = null
        // If inflation returned null, both references stay null and the dialog is built with no
        // show or dismiss listener.
        if (dialogView != null) {
            val rootView = dialogView
            // The watcher is created before either reference is filled, but it holds the Ref
            // objects themselves. It therefore sees the listeners assigned on the next lines
            // whenever it reads them later.
            val textWatcher = EmailTextWatcher(
                rootView,
                activity,
                onDismissListener,
                getCurrentEnvironment,
                imm,
                isPasswordForgotInProgress,
                profileScope,
                userModel,
                onShowListener
            )
            // ProfileDialogHost also receives the text watcher, so it can work with the same
            // instance attached to the email field.
            onDismissListener.element = ProfileDialogHost(
                rootView,
                textWatcher,
                activity,
                onDismissListener,
                getCurrentEnvironment,
                imm,
                isPasswordForgotInProgress,
                profileScope,
                userModel,
                onShowListener
            )
            onShowListener.element = EmailDismissHandler(
                rootView,
                activity,
                onDismissListener,
                getCurrentEnvironment,
                imm,
                isPasswordForgotInProgress,
                profileScope,
                userModel,
                onShowListener
            )
        }
        // The object in onDismissListener (ProfileDialogHost) becomes the show listener, and the
        // one in onShowListener (EmailDismissHandler) becomes the dismiss listener. Both are read
        // here, after assignment, so they are non-null whenever dialogView was inflated.
        return buildDialog(
            DialogType.FORGOT_PASSWORD,
            activity,
            false,
            null,
            message,
            R.string.done,
            R.string.cancel,
            customView = dialogView,
            onShowListener = onDismissListener.element,
            onDismissListener = onShowListener.element
        )
    }

    /**
     * buildDialog does not write title or message into the view for LICENSE_AGREEMENTS; they are
     * only stored on the GenericDialog. Button ids of 0 keep the labels already in the layout.
     */
    @JvmStatic
    fun showLicenseAgreementDialog(
        activity: Activity?, isHipaaDialog: Boolean = false,
        title: String? = null,
        message: String? = null,
        acceptBtnId: Int = 0,
        cancelBtnId: Int = 0,
        onShowListener: ((AlertDialog) -> Unit)? = null
    ): GenericDialog {
        // Returns null when activity is null, and LICENSE_AGREEMENTS configuration is then skipped
        // entirely.
        val dialogView =
            inflateDialogView(activity, R.layout.view_agreement_checkbox)
        return buildDialog(
            DialogType.LICENSE_AGREEMENTS,
            activity,
            isHipaaDialog,
            title,
            message,
            acceptBtnId,
            cancelBtnId,
            customView = dialogView,
            onShowListener = onShowListener
        )
    }

    /**
     * Sign Out and Cancel buttons. onSuccess may be null, while the default DialogFactory callback
     * always fills the other slot.
     */
    @JvmStatic
    fun showSignOutDialog(
        activity: Activity, title: String?, message: String?, iconId: Int,
        onSuccess: ((DialogInterface, Int) -> Unit)?
    ): GenericDialog {
        val onDismiss = DialogFactory.defaultCallback
        return buildDialog(
            DialogType.GENERIC,
            activity,
            false,
            title,
            message,
            R.string.signOut,
            R.string.cancel,
            iconId = iconId,
            onShowListener = AlertDialogSetup(
                onSuccess,
                onDismiss
            )
        )
    }

    /**
     * The callbacks are declared negative-first but passed to DualDialogAction positive-first. The
     * positive one pairs with the Settings label, the negative one with Cancel.
     */
    @JvmStatic
    fun showSettingsDialog(
        activity: Activity,
        title: String?,
        message: String?,
        onNegativeCallback: ((DialogInterface, Int) -> Unit)?,
        onPositiveCallback: ((DialogInterface, Int) -> Unit)?
    ): GenericDialog {
        return buildDialog(
            DialogType.GENERIC,
            activity,
            false,
            title,
            message,
            R.string.settingsMenuTitle,
            R.string.cancel,
            iconId = R.drawable.ic_stat_notify_unavailable_grey_red,
            onShowListener = DualDialogAction(
                onPositiveCallback,
                onNegativeCallback
            )
        )
    }

    /**
     * A lambda in the fourth positional slot selects this overload, because the other overload
     * expects an Int there. This one always shows the grey-red icon.
     */
    @JvmStatic
    fun showOkDialog(
        activity: Activity?,
        title: String?,
        message: String?,
        listener: (DialogInterface, Int) -> Unit
    ): GenericDialog {
        return buildDialog(
            DialogType.GENERIC, activity, false, title, message,
            R.string.ok, iconId = R.drawable.ic_stat_notify_unavailable_grey_red,
            onShowListener = DialogAction(
                listener
            )
        )
    }

    /**
     * Yes and No buttons, with title and message looked up from resource ids.
     */
    @JvmStatic
    fun showYesNoDialog(
        activity: Activity, titleId: Int, messageId: Int, iconId: Int,
        onSuccess: (DialogInterface, Int) -> Unit, onDismiss: (DialogInterface, Int) -> Unit
    ): GenericDialog {
        val pair = AppUtils.getStringPair(activity, titleId, messageId)
        return buildDialog(
            DialogType.GENERIC,
            activity,
            false,
            pair.title,
            pair.message,
            R.string.yes,
            R.string.no,
            iconId = iconId,
            onShowListener = DialogButtonBinder(
                onSuccess,
                onDismiss
            )
        )
    }

    /**
     * Forwards five arguments, including the Int icon, so the second showOkDialog overload with
     * OkListener is used.
     */
    @JvmStatic
    fun showDialogByResId(
        activity: Activity,
        titleId: Int = 0,
        messageId: Int = 0,
        iconId: Int = 0,
        listener: ((DialogInterface, Int) -> Unit)? = null
    ): GenericDialog {
        val pair = AppUtils.getStringPair(activity, titleId, messageId)
        return showOkDialog(activity, pair.title, pair.message, iconId, listener)
    }

    /**
     * Here the icon is optional and the listener nullable. With all defaults you get a dialog
     * showing only an OK button and the title-message body.
     */
    @JvmStatic
    fun showOkDialog(
        activity: Activity?,
        title: String? = null,
        message: String? = null,
        iconId: Int = 0,
        listener: ((DialogInterface, Int) -> Unit)? = null
    ): GenericDialog {
        return buildDialog(
            DialogType.GENERIC, activity, false, title, message,
            R.string.ok, iconId = iconId,
            onShowListener = OkListener(
                onAcceptListener = listener
            )
        )
    }

    /**
     * OK is the accept label and Learn more the cancel label. onDismiss is therefore the handler
     * the listener pairs with the Learn more button.
     */
    @JvmStatic
    fun showDialogWithMessage(
        activity: Activity, titleId: Int, messagePatternId: Int,
        iconId: Int, onSuccess: (DialogInterface, Int) -> Unit, onDismiss: (DialogInterface, Int) -> Unit
    ): GenericDialog {
        val pair = AppUtils.getStringPair(activity, titleId, messagePatternId)
        return buildDialog(
            DialogType.GENERIC,
            activity,
            false,
            pair.title,
            pair.message,
            R.string.ok,
            R.string.learn_more,
            iconId = iconId,
            onShowListener = OkLearnMoreListener(
                onSuccess,
                onDismiss
            )
        )
    }

    /**
     * Every argument except activity has a default, so both callbacks may be null and ids may be
     * 0.
     */
    @JvmStatic
    fun showOkCancelDialog(
        activity: Activity, titleId: Int = 0, messageId: Int = 0, iconId: Int = 0,
        onSuccess: ((DialogInterface, Int) -> Unit)? = null, onDismiss: ((DialogInterface, Int) -> Unit)? = null
    ): GenericDialog {
        val pair = AppUtils.getStringPair(activity, titleId, messageId)
        return buildDialog(
            DialogType.GENERIC,
            activity,
            false,
            pair.title,
            pair.message,
            R.string.ok,
            R.string.cancel,
            iconId = iconId,
            onShowListener = OkCancelListener(
                onSuccess,
                onDismiss
            )
        )
    }

    /**
     * Progress dialog whose stub body depends on hideCancel. Whether the cancel button shows is
     * decided separately, by messageId being non-zero.
     */
    @JvmStatic
    fun showProgressDialog(
        activity: Activity?,
        hideCancel: Boolean,
        titleId: Int = 0, messageId: Int = 0,
        onCancelListener: ((View) -> Unit)? = null
    ): GenericDialog {
        // titleId supplies the progress message text, while messageId is passed on below as
        // cancelBtnId and becomes the cancel button's label.
        val message = AppUtils.getStringOrNull(activity, titleId)
        // Both branches inflate the same shell. true loads ll_alert_dialog_progress into the stub
        // and false loads ll_alert_dialog_progress_ind.
        val dialogView = if (hideCancel) {
            val view = activity?.layoutInflater?.inflate(R.layout.ll_alert_dialog, null)
            view?.findViewById<ViewStub>(R.id.ll_alertDialog_viewStub)?.apply {
                this.layoutResource = R.layout.ll_alert_dialog_progress
                this.inflate()
            }
            view
        } else {
            val view = activity?.layoutInflater?.inflate(R.layout.ll_alert_dialog, null)
            view?.findViewById<ViewStub>(R.id.ll_alertDialog_viewStub)?.apply {
                this.layoutResource = R.layout.ll_alert_dialog_progress_ind
                this.inflate()
            }
            view
        }
        // onCancelListener becomes onAcceptListener and is attached only to the cancel button of
        // the progress body. Example: messageId 0 hides that button and drops the listener.
        return buildDialog(
            DialogType.PROGRESS, activity, false, null, message,
            cancelBtnId = messageId, customView = dialogView, onAcceptListener = onCancelListener
        )
    }

    /**
     * The customView default is evaluated on every call that omits it, and it uses the activity
     * argument. Passing null explicitly skips all view configuration but still returns a
     * GenericDialog.
     */
    fun buildDialog(
        type: DialogType,
        activity: Activity? = null,
        isHipaaDialog: Boolean = false,
        title: String? = null,
        message: String? = null,
        acceptBtnId: Int = 0,
        cancelBtnId: Int = 0,
        buttonAccept: String? = null,
        buttonCancel: String? = null,
        iconId: Int = 0,
        customView: View? = inflateDialogView(activity, R.layout.ll_alert_dialog_title_message),
        onShowListener: ((AlertDialog) -> Unit)? = null,
        onDismissListener: ((AlertDialog) -> Unit)? = null,
        onAcceptListener: ((View) -> Unit)? = null
    ): GenericDialog {
        if (customView != null) {
            // Without a title, the message gets a 16dp top margin; without a message, the title
            // gets a 16dp bottom margin. If both are null, both margins are applied.
            if (type == DialogType.GENERIC || type == DialogType.FORGOT_PASSWORD) {
                val bottomBar = customView.findViewById<LinearLayout>(ViewIds.ll_alertDialog_bottom_bar)
                val bottomParams = bottomBar!!.layoutParams as ViewGroup.MarginLayoutParams
                // Gives the bottom bar an 8dp top margin. The !! means the custom view must
                // contain ll_alertDialog_bottom_bar for these two types.
                bottomParams.topMargin = AppUtils.dpToPx(activity, 8F)
                customView.layoutParams = bottomParams
                val marginPix = AppUtils.dpToPx(customView.context, 16F)
                if (title != null) {
                    customView.findViewById<TextView>(ViewIds.ll_alertDialog_title)!!.also {
                        it.visibility = View.VISIBLE
                        it.text = title
                        it.isSingleLine = false
                        // If the bold font resource is missing, the exception is logged and the
                        // title keeps its default typeface instead of failing the build.
                        val typeface: Typeface? = try {
                            ResourcesCompat.getFont(it.context, R.font.source_sans_pro_bold)
                        } catch (e: Resources.NotFoundException) {
                            Logger.e(e, "setFontBold")
                            null
                        }
                        if (typeface != null) {
                            it.setTypeface(typeface, Typeface.BOLD)
                        }
                        // The TextView.textSize setter takes scaled pixels, so the title is 16sp.
                        it.textSize = 16F
                    }
                } else {
                    val messageLp =
                        customView.findViewById<TextView>(ViewIds.ll_alertDialog_message)!!
                            .layoutParams as ViewGroup.MarginLayoutParams
                    messageLp.topMargin = marginPix
                    customView.layoutParams = messageLp
                }
                // The message TextView is found with !!, so the layout must contain it for these
                // types.
                if (message != null) {
                    customView.findViewById<TextView>(ViewIds.ll_alertDialog_message)!!.also {
                        it.visibility = View.VISIBLE
                        it.text = message
                        it.isSecondaryStyle = true
                    }
                } else {
                    val titleLp =
                        customView.findViewById<TextView>(ViewIds.ll_alertDialog_title)!!
                            .layoutParams as ViewGroup.MarginLayoutParams
                    titleLp.bottomMargin = marginPix
                    customView.layoutParams = titleLp
                }
                // A literal string wins over a resource id. When neither is given, the accept
                // button, the shared middle bar and the accept header are hidden.
                if (acceptBtnId != 0 || buttonAccept != null) {
                    val buttonAcceptText = buttonAccept ?: customView.context.getString(acceptBtnId)
                    customView.findViewById<Button>(ViewIds.ll_alertDialog_accept)?.text = buttonAcceptText
                    customView.findViewById<Button>(ViewIds.ll_alertDialog_accept)?.isPrimaryStyle = true
                } else {
                    customView.findViewById<Button>(ViewIds.ll_alertDialog_accept)?.visibility = View.GONE
                    customView.findViewById<View>(ViewIds.ll_alertDialog_middleBar)?.visibility = View.GONE
                    customView.findViewById<View>(ViewIds.ll_alertDialog_header_accept)?.visibility = View.GONE
                }
                // The middle bar is hidden when either button is missing. Example: showOkDialog
                // passes only R.string.ok, so the cancel side and middle bar go away and a single
                // OK button remains.
                if (cancelBtnId != 0 || buttonCancel != null) {
                    val buttonCancelText = buttonCancel ?: customView.context.getString(cancelBtnId)
                    customView.findViewById<Button>(ViewIds.ll_alertDialog_cancel)?.text = buttonCancelText
                    customView.findViewById<Button>(ViewIds.ll_alertDialog_cancel)?.isSecondaryStyle = true
                } else {
                    customView.findViewById<Button>(ViewIds.ll_alertDialog_cancel)?.visibility = View.GONE
                    customView.findViewById<View>(ViewIds.ll_alertDialog_middleBar)?.visibility = View.GONE
                    customView.findViewById<View>(ViewIds.ll_alertDialog_header_cancel)?.visibility = View.GONE
                }
                // An icon forces the title row visible even when title is null. With neither icon
                // nor title the row is hidden, and with a title but no icon it is shown.
                if (iconId != 0) {
                    customView.findViewById<ImageView>(ViewIds.ll_alertDialog_icon)?.setImageResource(iconId)
                    customView.findViewById<ImageView>(ViewIds.ll_alertDialog_icon)?.visibility = View.VISIBLE
                    customView.findViewById<LinearLayout>(ViewIds.ll_alertDialog_title_layout)?.visibility = View.VISIBLE
                } else if (title == null) {
                    customView.findViewById<LinearLayout>(ViewIds.ll_alertDialog_title_layout)?.visibility = View.GONE
                } else {
                    customView.findViewById<LinearLayout>(ViewIds.ll_alertDialog_title_layout)?.visibility = View.VISIBLE
                }
                // For FORGOT_PASSWORD the email field is shown and the accept button starts
                // disabled and greyed; this method never re-enables it.
                if (type == DialogType.FORGOT_PASSWORD) {
                    customView.findViewById<EditText>(ViewIds.ll_alertDialog_email)!!.apply {
                        this.visibility = View.VISIBLE
                    }
                    customView.findViewById<Button>(ViewIds.ll_alertDialog_accept)?.apply {
                        this.isEnabled = false
                        this.setTextColor(this.context.getColor(R.color.bg_grey_button_disabled))
                    }
                    customView.findViewById<Button>(ViewIds.ll_alertDialog_accept)?.isPrimaryStyle = true
                    customView.findViewById<Button>(ViewIds.ll_alertDialog_cancel)?.isSecondaryStyle = true
                }
            }
            // Runs outside the block above, so LICENSE_AGREEMENTS gets no title, message, icon or
            // button hiding. It only gets labels, the disabled accept button and the agreement
            // control.
            if (type == DialogType.LICENSE_AGREEMENTS) {
                if (acceptBtnId != 0) {
                    customView.findViewById<Button>(ViewIds.ll_alertDialog_accept)?.setText(acceptBtnId)
                }
                if (cancelBtnId != 0) {
                    customView.findViewById<Button>(ViewIds.ll_alertDialog_cancel)?.setText(cancelBtnId)
                }
                customView.findViewById<Button>(ViewIds.ll_alertDialog_accept)?.apply {
                    this.isEnabled = false
                    this.setTextColor(this.context.getColor(R.color.bg_grey_button_disabled))
                }
                customView.findViewById<Button>(ViewIds.ll_alertDialog_accept)?.isPrimaryStyle = true

                customView.findViewById<Button>(ViewIds.ll_alertDialog_cancel)?.isSecondaryStyle = true
                // isHipaaDialog chooses between the single checkbox and the radio group; exactly
                // one of the two is made visible.
                if (isHipaaDialog) {
                    customView.findViewById<CheckBox>(ViewIds.checkBox)?.visibility = View.GONE
                    customView.findViewById<RadioGroup>(ViewIds.radioGroupHipaa)?.visibility = View.VISIBLE
                } else {
                    customView.findViewById<CheckBox>(ViewIds.checkBox)?.visibility = View.VISIBLE
                    customView.findViewById<RadioGroup>(ViewIds.radioGroupHipaa)?.visibility = View.GONE
                }
            }
            // Hides both standard buttons and their separators and resets the determinate bar to
            // 0. Either progress body may lack some of these views, hence the safe calls.
            if (type == DialogType.PROGRESS) {
                customView.findViewById<Button>(ViewIds.ll_alertDialog_cancel)?.visibility = View.GONE
                customView.findViewById<View>(ViewIds.ll_alertDialog_middleBar)?.visibility = View.GONE
                customView.findViewById<View>(ViewIds.ll_alertDialog_header_cancel)?.visibility = View.GONE
                customView.findViewById<Button>(ViewIds.ll_alertDialog_accept)?.visibility = View.GONE
                customView.findViewById<ProgressBar>(ViewIds.ll_alertDialog_determ_progress_bar)?.progress = 0
                // The message is written to both the indeterminate and the determinate message
                // views, because either may exist depending on which stub layout was inflated.
                if (message == null) {
                    customView.findViewById<TextView>(ViewIds.ll_alertDialog_progress_message)?.visibility = View.GONE
                    customView.findViewById<TextView>(ViewIds.ll_alertDialog_determ_progress_message)?.visibility =
                        View.GONE
                } else {
                    customView.findViewById<TextView>(ViewIds.ll_alertDialog_progress_message)?.text = message
                    customView.findViewById<TextView>(ViewIds.ll_alertDialog_progress_message)?.visibility = View.VISIBLE
                    customView.findViewById<TextView>(ViewIds.ll_alertDialog_progress_message)?.isPrimaryStyle = true
                    customView.findViewById<TextView>(ViewIds.ll_alertDialog_determ_progress_message)?.text = message
                    customView.findViewById<TextView>(ViewIds.ll_alertDialog_determ_progress_message)?.visibility =
                        View.VISIBLE
                    customView.findViewById<TextView>(ViewIds.ll_alertDialog_determ_progress_message)?.isPrimaryStyle = true
                }
                // Uses getText rather than getString, so styled text in the resource is kept on
                // the label.
                if (cancelBtnId != 0) {
                    customView.findViewById<Button>(ViewIds.ll_alertDialog_determ_cancel)?.text =
                        customView.context.getText(cancelBtnId)
                    customView.findViewById<Button>(ViewIds.ll_alertDialog_determ_cancel)?.visibility =
                        View.VISIBLE
                    customView.findViewById<Button>(ViewIds.ll_alertDialog_determ_cancel)?.setOnClickListener(
                        onAcceptListener
                    )
                } else {
                    customView.findViewById<Button>(ViewIds.ll_alertDialog_determ_cancel)?.visibility = View.GONE
                }
            }
        }
        // alertDialog is null here; nothing is shown until show() is called on the result.
        return GenericDialog(
            activity,
            title,
            message,
            iconId,
            customView,
            null,
            onShowListener,
            onDismissListener
        )
    }

    /**
     * Inflates the shared shell and fills its view stub with viewId. A null activity gives null.
     */
    fun inflateDialogView(activity: Activity?, viewId: Int): View? =
        activity?.layoutInflater?.inflate(R.layout.ll_alert_dialog, null)?.apply {
            // With viewId 0, the return inside this inline apply exits inflateDialogView itself,
            // so the inflated shell is discarded and the result is null.
            if (viewId != 0) {
                findViewById<ViewStub>(R.id.ll_alertDialog_viewStub)?.apply {
                    this.layoutResource = viewId
                    this.inflate()
                }
            } else {
                return null
            }
        }
}
