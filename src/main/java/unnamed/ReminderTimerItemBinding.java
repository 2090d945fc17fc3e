/*
 * Abstract data binding for a timer row of the reminder list. Its static inflate builds the
 * binding from the reminder_list_timer layout through the default binding component.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torvodor.app.R;

/**
 * Data binding of a reminder_list_timer row of the reminder list (TimerAlarmAdapter).
 */
public abstract class ReminderTimerItemBinding extends ViewDataBinding {

    public ReminderTimerItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public static ReminderTimerItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // ReminderListTimerBinding is the subclass that makes this cast hold. It binds variable 3,
        // the timer, to the row's label and variable 6, the holder, to the included trashcan.
        return (ReminderTimerItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.reminder_list_timer, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }
}
