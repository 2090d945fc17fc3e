package unnamed;

import android.view.View;

import com.torvodor.app.ui.account.AccountChangePasswordActivity;
import com.torvodor.app.ui.account.RegistrationActivity;

/**
 * Click listener of an account form's submit button: checks and sends the form of the screen it
 * was made for (password change or registration).
 */
public final class SubmitClickListener implements View.OnClickListener {

    private final Runnable submit;

    public SubmitClickListener(AccountChangePasswordActivity activity) {
        this.submit = () -> AccountChangePasswordActivity.IntentFactory.submitPasswordChange(activity);
    }

    public SubmitClickListener(RegistrationActivity activity) {
        this.submit = activity::submit;
    }

    @Override
    public void onClick(View view) {
        submit.run();
    }
}
