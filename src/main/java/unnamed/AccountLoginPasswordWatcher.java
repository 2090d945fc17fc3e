package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.torvodor.app.ui.account.AccountLoginActivity;

/**
 * Text watcher of the login screen's e-mail field: passes the changed text, together with the
 * password field, on to the login activity, which enables submit only when both are filled in.
 */
public final class AccountLoginPasswordWatcher implements TextWatcher {

    private final AccountLoginActivity activity;

    public AccountLoginPasswordWatcher(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The password field is looked up on every change; without one there is nothing to compare.
     */
    @Override
    public void afterTextChanged(Editable s) {
        EditText passwordBox = activity.findViewById(ViewIds.password);
        if (passwordBox != null) {
            activity.updateSubmitButton(s, passwordBox);
        }
    }
}
