/*
 * Forwards a dialog's dismissal to the owning DialogFragment's onDismiss.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;
import android.app.Dialog;
import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnDismissListener {
    public final DialogFragment dialogFragment;

    public DismissListener(final DialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogFragment fragment = this.dialogFragment;
        Dialog dialog2 = fragment.getDialog();
        // The fragment's current dialog is passed, not the one dismissed, and nothing happens when
        // the fragment has none.
        if (dialog2 != null) {
            fragment.onDismiss(dialog2);
        }
    }
}
