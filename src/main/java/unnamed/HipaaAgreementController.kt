/*
 * Runs the accept-or-decline step for one license agreement at a time. loadAgreement fetches the
 * page through loadAgreementFile, which records the server's version in agreementVersion. The
 * accept and decline paths later save that same field, so an answer given before a load finishes
 * stores whatever version was there before. showAgreementAccept and the non-HIPAA decline pass the
 * old acceptanceDialog to Preconditions.dismissSafely before keeping a new one, and onAccepted
 * clears it. Once an answer is saved, showNextAgreement's onNextClicked moves the flow on.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import com.torvodor.app.R
import kotlinx.coroutines.CoroutineScope

/**
 * loadAgreementFile needs currentAgreement and a labelingService that is a LabelingManager. The
 * dialog methods return silently while activity or currentAgreement is null.
 */
class HipaaAgreementController(
    var activity: Activity?,
    var webView: WebView?,
    var checkBox: CheckBox?,
    var radioGroupHipaa: RadioGroup?,
    var radioButtonHipaaYes: RadioButton?,
    var currentAgreementIndex: Int,
    var currentAgreement: LicenseAgreement?,
    var labelingService: LabelingService?,
    var networkService: AccountModel?,
    var agreementVersion: Int,
    var appLocale: String?,
    var anchor: String?,
    var progressDialog: AlertDialog?,
    var acceptanceDialog: AlertDialog?,
    var storageFullDialog: AlertDialog?,
    var updateRequiredDialog: AlertDialog?,
    var isUpdate: Boolean,
    var pendingVersions: ArrayList<Int>?,
    var posTextId: Int,
    var negTextId: Int,
    var initialIntent: Provider2<Intent>?,
    var scope: CoroutineScope,
    var showNextAgreement: AgreementFragment.Listener?
) {
    /**
     * Two controllers are equal when every constructor property is equal by ==; views, dialogs and
     * other types that do not override equals compare by identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is HipaaAgreementController) {
                val that: HipaaAgreementController = other
                if (activity == that.activity && webView == that.webView && checkBox == that.checkBox && radioGroupHipaa == that.radioGroupHipaa && radioButtonHipaaYes == that.radioButtonHipaaYes && currentAgreementIndex == that.currentAgreementIndex && currentAgreement == that.currentAgreement && labelingService == that.labelingService && networkService == that.networkService && agreementVersion == that.agreementVersion && appLocale == that.appLocale && anchor == that.anchor && progressDialog == that.progressDialog && acceptanceDialog == that.acceptanceDialog && storageFullDialog == that.storageFullDialog && updateRequiredDialog == that.updateRequiredDialog && isUpdate == that.isUpdate && pendingVersions == that.pendingVersions && posTextId == that.posTextId && negTextId == that.negTextId && initialIntent == that.initialIntent && scope == that.scope && showNextAgreement == that.showNextAgreement) {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * Each step adds one property's hash to the running total and multiplies by 31, in the order
     * equals checks them; null adds 0 and isUpdate adds 1 or 0. Int arithmetic wraps on overflow.
     * Every property is a var, so changing one after the controller is used as a hash key changes
     * its hash.
     */
    override fun hashCode(): Int {
        val activity = this.activity
        val i = 0
        var hashCode = (if (activity != null) activity.hashCode() else 0) * 31
        var view = webView
        hashCode = (hashCode + (if (view != null) view.hashCode() else 0)) * 31
        var checkBox = this.checkBox
        hashCode = (hashCode + (if (checkBox != null) checkBox.hashCode() else 0)) * 31
        var radioGroupHipaa = this.radioGroupHipaa
        hashCode = (hashCode + (if (radioGroupHipaa != null) radioGroupHipaa.hashCode() else 0)) * 31
        var radioButtonHipaaYes = this.radioButtonHipaaYes
        hashCode = (hashCode + (if (radioButtonHipaaYes != null) radioButtonHipaaYes.hashCode() else 0)) * 31
        val i1 = (Integer.hashCode(currentAgreementIndex) + hashCode) * 31
        var agreement = this.currentAgreement
        val i2 = (i1 + (if (agreement != null) agreement.hashCode() else 0)) * 31
        var labeling = this.labelingService
        val i3 = (i2 + (if (labeling != null) labeling.hashCode() else 0)) * 31
        var network = this.networkService
        var hashCode2 = (i3 + (if (network != null) network.hashCode() else 0)) * 31
        val i4 = (Integer.hashCode(agreementVersion) + hashCode2) * 31
        var locale = this.appLocale
        var hashCode3 = (i4 + (if (locale != null) locale.hashCode() else 0)) * 31
        var anchor = this.anchor
        hashCode3 = (hashCode3 + (if (anchor != null) anchor.hashCode() else 0)) * 31
        var dialog = progressDialog
        hashCode3 = (hashCode3 + (if (dialog != null) dialog.hashCode() else 0)) * 31
        var acceptance = this.acceptanceDialog
        hashCode3 = (hashCode3 + (if (acceptance != null) acceptance.hashCode() else 0)) * 31
        var storageFull = this.storageFullDialog
        hashCode3 = (hashCode3 + (if (storageFull != null) storageFull.hashCode() else 0)) * 31
        var updateRequired = updateRequiredDialog
        val hashCode4 = (hashCode3 + (if (updateRequired != null) updateRequired.hashCode() else 0)) * 31
        val update = if (isUpdate) 1 else 0
        hashCode2 = (hashCode4 + (if (update != 0) 1 else update)) * 31
        var versions = this.pendingVersions
        val i5 = (hashCode2 + (if (versions != null) versions.hashCode() else 0)) * 31
        val i6 = (Integer.hashCode(posTextId) + i5) * 31
        val i7 = (Integer.hashCode(negTextId) + i6) * 31
        var intent = this.initialIntent
        val i8 = (i7 + (if (intent != null) intent.hashCode() else 0)) * 31
        val i9 = 31 * (i8 + scope.hashCode())
        val showNext = this.showNextAgreement
        // showNextAgreement is added after the last multiply, so controllers differing only in it
        // have hashes differing by the difference of its two hashes (modulo Int wrap); i, which is
        // 0, is used for null.
        return i9 + (if (showNext != null) showNext.hashCode() else i)
    }

    override fun toString(): String {
        // The text begins with Controller( rather than the class name, then lists every property
        // in declaration order.
        return "Controller(activity=$activity, webView=$webView, checkBox=$checkBox, radioGroupHipaa=$radioGroupHipaa, radioButtonHipaaYes=$radioButtonHipaaYes, currentAgreementIndex=$currentAgreementIndex, currentAgreement=$currentAgreement, labelingService=$labelingService, networkService=$networkService, agreementVersion=$agreementVersion, appLocale=$appLocale, anchor=$anchor, progressDialog=$progressDialog, acceptanceDialog=$acceptanceDialog, storageFullDialog=$storageFullDialog, updateRequiredDialog=$updateRequiredDialog, isUpdate=$isUpdate, pendingVersions=$pendingVersions, posTextId=$posTextId, negTextId=$negTextId, initialIntent=$initialIntent, scope=$scope, showNextAgreement=$showNextAgreement)"
    }

    /**
     * Downloads the current agreement for appLocale in the background, then shows its page in
     * the web view (scrolled to anchor, if any), through performNetworkRequest. The progress
     * dialog is dismissed either way; a failure shows the storage-full or network error dialog.
     */
    suspend fun loadAgreement() = scope.performNetworkRequest(this, this)

    /**
     * Fetches and unpacks the current agreement from the document server (blocking) and keeps the
     * server's version of it in agreementVersion: that is the version an acceptance stores. Gives
     * the page's path under the app's files without its leading slash, for the file:/// URL.
     */
    fun loadAgreementFile(): String {
        // With no current agreement, nothing is fetched and the exception reaches the caller.
        val agreement = currentAgreement ?: throw IllegalStateException("No current agreement")
        // The safe cast turns a null labelingService, or one of another type, into the same
        // exception.
        val service = labelingService as? LabelingManager
            ?: throw IllegalStateException("No agreement download service")
        val result = service.downloadAgreement(appLocale, agreement.identifier)
        // Stored before returning, so accept and decline save the version the server sent, not the
        // one the controller was built with.
        agreementVersion = result.version
        // Only one leading slash is removed: /agreements/a/index.html becomes
        // agreements/a/index.html. A path without a leading slash is returned unchanged.
        return result.htmlFile.removePrefix("/")
    }

    /** A full storage gets its own dialog; any other failure the network error dialog. */
    fun onAgreementLoadFailed(error: Throwable?) {
        // Logged first, so the error is recorded even when no dialog is shown.
        Logger.e(error, "Agreement download failed")
        val activity = activity ?: return
        // No dialog is opened on an activity that is already finishing.
        if (activity.isFinishing) return
        // Both branches keep the shown dialog in storageFullDialog, so that field may hold the
        // network error dialog too. Only the error's type picks the message.
        storageFullDialog = if (error is InsufficientStorageException) {
            AlertDialogHelper.showOkDialog(activity, message = activity.getString(R.string.agreementStorageFullMessage),
                listener = DialogFactory.DEFAULT_CALLBACK).show()
        } else {
            AlertDialogHelper.showOkDialog(activity, message = activity.getString(R.string.defaultNetworkErrorMessage),
                listener = DialogFactory.DEFAULT_CALLBACK).show()
        }
    }

    /**
     * Accept on the agreement page. Asks for confirmation in the agreement dialog: the HIPAA
     * authorisation offers its yes/no choice, any other agreement its acceptance statement as a
     * check box. Confirming stores the accepted version and moves on to the next agreement.
     */
    fun showAgreementAccept() {
        val activity = activity ?: return
        val agreement = currentAgreement ?: return
        // Only the exact lowercase identifier hipaa gets the yes/no choice; every other identifier
        // gets the check box.
        val isHipaa = agreement.identifier == "hipaa"
        Preconditions.dismissSafely(acceptanceDialog, "HipaaAgreementController.showAgreementAccept()")
        // The lambda hands the built dialog to bindAcceptanceDialog with this agreement and
        // isHipaa. Its buttons therefore act on the agreement current when Accept was pressed.
        acceptanceDialog = AlertDialogHelper.showLicenseAgreementDialog(
            activity, isHipaa, activity.getString(agreement.title), null, R.string.accept, R.string.cancel
        ) { dialog -> bindAcceptanceDialog(activity, dialog, agreement, isHipaa) }.show()
    }

    /**
     * Decline on the agreement page. The HIPAA authorisation may be refused: that answer is stored
     * and the flow goes on. Any other agreement must be accepted to go on, which a dialog says.
     */
    fun showAgreementDecline() {
        val activity = activity ?: return
        val agreement = currentAgreement ?: return
        // For hipaa, refusal is a valid answer and no dialog is shown.
        if (agreement.identifier == "hipaa") {
            // The refusal is written before saveAgreement is called with agreementVersion and
            // appLocale, the same call an acceptance makes.
            PreferenceWriter.setHipaaAccepted(activity, false)
            agreement.saveAgreement(activity, agreementVersion, appLocale)
            showNextAgreement?.onNextClicked()
            return
        }
        // clearAgreement runs and onNextClicked is not called, so the flow stays on this
        // agreement.
        agreement.clearAgreement(activity)
        Preconditions.dismissSafely(acceptanceDialog, "HipaaAgreementController.showAgreementDecline()")
        // This OK dialog takes the acceptanceDialog slot, so a later showAgreementAccept passes it
        // to dismissSafely.
        acceptanceDialog = AlertDialogHelper.showOkDialog(activity, activity.getString(agreement.title),
            activity.getString(R.string.agreementDeclinedMessage), listener = DialogFactory.DEFAULT_CALLBACK).show()
    }

    /**
     * Views missing from the dialog come back null from findViewById. Every use is null-safe, so a
     * missing view just leaves that control unwired.
     */
    private fun bindAcceptanceDialog(activity: Activity, dialog: AlertDialog, agreement: LicenseAgreement, isHipaa: Boolean) {
        val accept = dialog.findViewById<Button>(R.id.ll_alertDialog_accept)
        val cancel = dialog.findViewById<Button>(R.id.ll_alertDialog_cancel)
        if (isHipaa) {
            // The choices are the agreement's two statements (authorise / do not authorise).
            val group = dialog.findViewById<RadioGroup>(R.id.radioGroupHipaa)
            // Adding buttons only to an empty group keeps a second bind of the same dialog from
            // adding a second pair.
            if (group != null && group.childCount == 0) {
                // Both labels are resource ids taken from minVersion and maxVersion. The buttons
                // get the fixed ids that the accept handler checks.
                group.addView(RadioButton(activity).apply { id = R.id.radioButtonHipaaYes; setText(agreement.minVersion) })
                group.addView(RadioButton(activity).apply { id = R.id.radioButtonHipaaNo; setText(agreement.maxVersion) })
            }
            group?.setOnCheckedChangeListener(CheckedChangeListener(accept))
            accept?.setOnClickListener {
                // With nothing checked, checkedRadioButtonId is -1, so false is stored, as it is
                // for the no button or a missing group.
                PreferenceWriter.setHipaaAccepted(activity, group?.checkedRadioButtonId == R.id.radioButtonHipaaYes)
                onAccepted(activity, dialog, agreement)
            }
        } else {
            val box = dialog.findViewById<CheckBox>(R.id.checkBox)
            box?.setText(agreement.minVersion)
            box?.setOnCheckedChangeListener { _, checked ->
                // Enabled, the label turns blue as the other accept buttons do; disabled, it greys again.
                accept?.isEnabled = checked
                accept?.setTextColor(activity.getColor(if (checked) R.color.blue else R.color.bg_grey_button_disabled))
            }
            // The starting state matches the box. With no box in the dialog the comparison is
            // false, so Accept stays disabled and nothing enables it.
            accept?.isEnabled = box?.isChecked == true
            accept?.setOnClickListener { onAccepted(activity, dialog, agreement) }
        }
        // Cancel only closes the dialog: nothing is saved and the flow stays on this agreement.
        cancel?.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Saves with the agreementVersion held at the moment of the click, then dismisses and forgets
     * the dialog before moving on.
     */
    private fun onAccepted(activity: Activity, dialog: AlertDialog, agreement: LicenseAgreement) {
        agreement.saveAgreement(activity, agreementVersion, appLocale)
        Preconditions.dismissSafely(dialog, "HipaaAgreementController.onAccepted()")
        acceptanceDialog = null
        // Without a listener the answer is saved but the screen does not advance.
        showNextAgreement?.onNextClicked()
    }

}
