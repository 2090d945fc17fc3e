/*
 * Forwards a dialog cancel to the owning DialogFragment's onCancel, passing the fragment's current
 * dialog rather than the interface it received.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;
import android.app.Dialog;
import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final DialogFragment owner;

    public DialogCancelListener(DialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface destDialogInterface) {
        // With no dialog attached to the fragment, the cancel is dropped.
        if (owner.getDialog() != null) {
            owner.onCancel(owner.getDialog());
        }

    }
}
