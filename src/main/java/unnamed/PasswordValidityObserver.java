package unnamed;

import com.torvodor.app.ui.account.AccountActivity;
import com.torvodor.app.ui.account.AccountLoginActivity;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

/**
 * Delegate of the login screen's isPasswordValid flag: holds the flag and, on every change,
 * records the password field's validity in the activity's field states.
 */
public final class PasswordValidityObserver extends ObservableProperty<Boolean> {

    private final AccountLoginActivity activity;

    /**
     * Both initial values are the flag's starting value (the second is the one the field state
     * starts from).
     */
    public PasswordValidityObserver(Boolean initialValue, Boolean initialState, AccountLoginActivity activity) {
        super(initialValue);
        this.activity = activity;
        activity.getFieldStates().put(AccountActivity.FieldType.PASSWORD, initialState);
    }

    @Override
    protected void afterChange(KProperty<?> property, Boolean oldValue, Boolean newValue) {
        activity.getFieldStates().put(AccountActivity.FieldType.PASSWORD, newValue);
        Logger.v("%s: %s -> %s", property.getName(), oldValue, newValue);
    }
}
