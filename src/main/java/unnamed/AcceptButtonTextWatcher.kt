/*
 * Enables the dialog's accept button and colours it blue while the watched text holds any
 * non-blank character. It disables the button and greys it otherwise, and rechecks on every text
 * change.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button

import com.freestylelibre2.app.ca.R

class AcceptButtonTextWatcher(private val host: ProfileDialogHost) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence?, part1: Int, part2: Int, part3: Int) {
    }

    override fun onTextChanged(accept: CharSequence?, start: Int, before: Int, count: Int) {
        // Null, empty and whitespace-only text all count as blank, so typing only spaces keeps the
        // button disabled.
        if (accept.isNullOrBlank()) {
            host.dialogView.findViewById<Button>(ViewIds.ll_alertDialog_accept)!!.isEnabled = false
            host.dialogView.findViewById<Button>(ViewIds.ll_alertDialog_accept)!!.setTextColor(host.dialogView.context.getColor(R.color.bg_grey_button_disabled))
        } else {
            host.dialogView.findViewById<Button>(ViewIds.ll_alertDialog_accept)!!.isEnabled = true
            host.dialogView.findViewById<Button>(ViewIds.ll_alertDialog_accept)!!.setTextColor(host.dialogView.context.getColor(R.color.blue))
        }
    }

    override fun afterTextChanged(p0: Editable?) {
    }

}
