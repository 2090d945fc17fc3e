/*
 * One click listener for two buttons on the parent password screen. The action code chosen at
 * construction picks which handler runs.
 */
package unnamed;

import android.view.View;

import com.torvodor.app.ui.account.ParentPasswordActivity;

public final class ParentPasswordClickListener implements View.OnClickListener{
    /**
     * This must be a ParentPasswordActivity, because onClick casts it to that type.
     */
    public final Object activity;
    public final int action;

    public ParentPasswordClickListener(int action, Object activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // Action 0 submits the entered password.
                ParentPasswordActivity.onPasswordSubmitClicked((ParentPasswordActivity) activity);
                break;
            case 1:
                ((ParentPasswordActivity) activity).showLoginDialog();
                break;
            default:
                // Any other action code throws a NullPointerException.
                throw null;
        }
    }
}
