package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments (AndroidX). It keeps the dialog that onCreateDialog made in
 * a field, so onCreateView can put its view into it, and closes the dialog on request.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /** The fragment's dialog, set before onCreateView runs. */
    public Dialog dialog;

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // The dialog is created while the inflater is fetched, which is before onCreateView.
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        dialog = getDialog();
        return inflater;
    }

    /**
     * Closes the dialog; with allowStateLoss it also does so after the state was saved. A call
     * made from the dialog's own dismissal only clears the field.
     */
    public void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        if (!fromOnDismiss) {
            if (allowStateLoss) {
                dismissAllowingStateLoss();
            } else {
                dismiss();
            }
        }
        dialog = null;
    }
}
