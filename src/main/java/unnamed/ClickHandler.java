/*
 * Sends a view click to one of two static actions on the account profile update activity, chosen
 * by the kind fixed at construction.
 */
package unnamed;

import com.torvodor.app.ui.account.AccountProfileUpdateActivity;

public final class ClickHandler implements android.view.View.OnClickListener {
    public final int kind;
    public final java.lang.Object target;

    public ClickHandler(int kind, java.lang.Object target) {
        this.kind = kind;
        this.target = target;
    }

    @java.lang.Override
    public final void onClick(android.view.View view) {
        // Kind 0 opens the date picker and kind 1 submits; the target must be that activity for
        // the cast to pass, and any other kind throws.
        switch(kind) {
            case 0: {
                AccountProfileUpdateActivity.showDatePicker((AccountProfileUpdateActivity) target);
                break;
            }
            case 1: {
                AccountProfileUpdateActivity.onSubmitClicked((AccountProfileUpdateActivity) target);
                break;
            }
            default: {
                throw null;
            }
        }
    }
}
