/*
 * Abstract data binding for a section header row of the reminder list. Its static inflate builds
 * the binding from the reminder_list_header layout through the default binding component.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torvodor.app.R;

/**
 * Data binding of a reminder_list_header row of the reminder list (TimerAlarmAdapter).
 */
public abstract class ReminderHeaderItemBinding extends ViewDataBinding {

    public ReminderHeaderItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public static ReminderHeaderItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The cast holds only because this layout is mapped to a subclass of this type.
        // ReminderListHeaderBinding is that subclass, and it binds no variable at all.
        return (ReminderHeaderItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.reminder_list_header, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }
}
