/*
 * Sets up the agreement dialog after it is shown. It hides the radio group and shows a checkbox
 * whose text comes from the current agreement. The accept button is enabled only while the
 * checkbox is checked, and the accept and cancel buttons get their click handlers.
 */
package unnamed

import android.app.AlertDialog
import android.content.res.Resources
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioGroup
import com.freestylelibre2.app.ca.R

class AcceptDialogSetup(
    val store: HipaaAgreementController,
    val resources: Resources,
    val tracker: HipaaAgreementController
) : LambdaBase(
    1
), ParameterizedAction<AlertDialog> {
    override fun process(dialog: AlertDialog) {
        val radioGroup = dialog.findViewById(R.id.radioGroupHipaa) as RadioGroup?
        val checkBox = dialog.findViewById(R.id.checkBox) as CheckBox?
        val acceptButton = dialog.findViewById(R.id.ll_alertDialog_accept) as Button
        val cancelButton = dialog.findViewById(R.id.ll_alertDialog_cancel) as Button?
        if (radioGroup != null) {
            radioGroup.visibility = View.GONE
        }
        if (checkBox != null) {
            checkBox.visibility = View.VISIBLE
            checkBox.setText((store.currentAgreement as LicenseAgreement?)?.minVersion ?: 0)
            // The click and checked-change listeners both get the checkbox and the accept button,
            // so they can keep the button's enabled state in step with the box.
            checkBox.setOnClickListener(
                HipaaUserAcceptanceBoxClickListener(
                    this,
                    checkBox,
                    acceptButton
                )
            )
            checkBox.setOnCheckedChangeListener(
            HipaaUserAcceptanceBoxCheckedChangeListener(this, checkBox, acceptButton))
        }
        // The accept button starts enabled only if the box is already checked. With no checkbox it
        // starts disabled.
        acceptButton.isEnabled = checkBox?.isChecked ?: false
        // ClickHandler2 serves both buttons: case 0 gets this setup for accept, and case 1 gets
        // the dialog for cancel.
        acceptButton.setOnClickListener( ClickHandler2(0, this))
        cancelButton?.setOnClickListener(ClickHandler2(1, dialog))
    }
}
