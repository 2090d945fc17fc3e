package unnamed;

import android.content.DialogInterface;

import com.torvodor.app.ui.account.AccountLoginActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Positive button of the login screen's "another user was signed in" dialog: logs in again,
 * this time allowing the account on this device to change.
 */
public final class ChangeUserAction implements Function2<DialogInterface, Integer, Unit> {

    private final AccountLoginActivity activity;

    public ChangeUserAction(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(DialogInterface dialog, Integer which) {
        activity.changeLoggedInUser();
        return Unit.INSTANCE;
    }
}
