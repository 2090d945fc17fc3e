package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * Holds the agreement screen's state. equals, hashCode and toString each list all 23 fields by
 * hand, so a new field must be added to all three.
 */
class HipaaAgreementController(
    var activity: Activity?,
    var webView: WebView?,
    var checkBox: CheckBox?,
    var radioGroupHipaa: RadioGroup?,
    var radioButtonHipaaYes: RadioButton?,
    var currentAgreementIndex: Int,
    var currentAgreement: ParcelableModel?,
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
    var initialIntent: Provider2<Intent?>?,
    var scope: CoroutineScope,
    var showNextAgreement: AgreementFlow.Listener?
) {
    /**
     * The same instance is equal at once. Otherwise the other must be this class and every field
     * must match by ==, where two nulls count as equal.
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
     * Every field is var, so changing one after this is used as a map key or set element changes
     * the hash and the entry can no longer be found.
     */
    override fun hashCode(): Int {
        val activity = this.activity
        val i = 0
        // Same scheme as a data class: hash = hash * 31 + next field, with null adding 0. For two
        // fields 1 and 2 this gives 1 * 31 + 2 = 33. Int math wraps on overflow, so the result may
        // be negative.
        var hashCode = (if (activity != null) activity.hashCode() else 0) * 31
        var view = webView
        hashCode = (hashCode + (if (view != null) view.hashCode() else 0)) * 31
        var checkBox = this.checkBox
        hashCode = (hashCode + (if (checkBox != null) checkBox.hashCode() else 0)) * 31
        var radioGroupHipaa = this.radioGroupHipaa
        hashCode = (hashCode + (if (radioGroupHipaa != null) radioGroupHipaa.hashCode() else 0)) * 31
        var radioButtonHipaaYes = this.radioButtonHipaaYes
        hashCode = (hashCode + (if (radioButtonHipaaYes != null) radioButtonHipaaYes.hashCode() else 0)) * 31
        // Integer.hashCode returns the int itself, so an index of 3 adds 3.
        val i1 = (Integer.hashCode(currentAgreementIndex) + hashCode) * 31
        var agreement = this.currentAgreement
        val i2 = (i1 + (if (agreement != null) agreement.hashCode() else 0)) * 31
        var labeling = this.labelingService
        val i3 = (i2 + (if (labeling != null) labeling.hashCode() else 0)) * 31
        var network = this.networkService
        // hashCode2 is reused below for isUpdate; the value here only feeds i4.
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
        // isUpdate adds 1 when true and 0 when false.
        hashCode2 = (hashCode4 + (if (update != 0) 1 else update)) * 31
        var versions = this.pendingVersions
        val i5 = (hashCode2 + (if (versions != null) versions.hashCode() else 0)) * 31
        val i6 = (Integer.hashCode(posTextId) + i5) * 31
        val i7 = (Integer.hashCode(negTextId) + i6) * 31
        var intent = this.initialIntent
        val i8 = (i7 + (if (intent != null) intent.hashCode() else 0)) * 31
        // scope is non-nullable, so its hash needs no null check.
        val i9 = 31 * (i8 + scope.hashCode())
        val showNext = this.showNextAgreement
        // i is 0, so a null showNextAgreement adds nothing.
        return i9 + (if (showNext != null) showNext.hashCode() else i)
    }

    override fun toString(): String {
        // The label is "Controller", not the class name. Each field prints through its own
        // toString, views and dialogs included.
        return "Controller(activity=$activity, webView=$webView, checkBox=$checkBox, radioGroupHipaa=$radioGroupHipaa, radioButtonHipaaYes=$radioButtonHipaaYes, currentAgreementIndex=$currentAgreementIndex, currentAgreement=$currentAgreement, labelingService=$labelingService, networkService=$networkService, agreementVersion=$agreementVersion, appLocale=$appLocale, anchor=$anchor, progressDialog=$progressDialog, acceptanceDialog=$acceptanceDialog, storageFullDialog=$storageFullDialog, updateRequiredDialog=$updateRequiredDialog, isUpdate=$isUpdate, pendingVersions=$pendingVersions, posTextId=$posTextId, negTextId=$negTextId, initialIntent=$initialIntent, scope=$scope, showNextAgreement=$showNextAgreement)"
    }
}
