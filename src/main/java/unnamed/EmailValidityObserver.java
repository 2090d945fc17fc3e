package unnamed;

import com.torvodor.app.ui.account.AccountActivity;
import com.torvodor.app.ui.account.AccountLoginActivity;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

/**
 * Delegate of the login screen's isEmailValid flag: holds the flag and, on every change,
 * records the e-mail field's validity in the activity's field states.
 */
public final class EmailValidityObserver extends ObservableProperty<Boolean> {

    private final AccountLoginActivity activity;

    /**
     * Both initial values are the flag's starting value (the second is the one the field state
     * starts from).
     */
    public EmailValidityObserver(Boolean initialValue, Boolean initialState, AccountLoginActivity activity) {
        super(initialValue);
        this.activity = activity;
        activity.getFieldStates().put(AccountActivity.FieldType.EMAIL, initialState);
    }

    @Override
    protected void afterChange(KProperty<?> property, Boolean oldValue, Boolean newValue) {
        activity.getFieldStates().put(AccountActivity.FieldType.EMAIL, newValue);
        Logger.v("%s: %s -> %s", property.getName(), oldValue, newValue);
    }
}
