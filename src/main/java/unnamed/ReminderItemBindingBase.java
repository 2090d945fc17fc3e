package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Data binding of a trashcan view, the delete button under a swiped reminder row: bound to the
 * row's holder ({@link ReminderItemBinding} is the implementation).
 */
public abstract class ReminderItemBindingBase extends ViewDataBinding {

    public TimerAlarmAdapter.BaseViewHolder mState;

    public ReminderItemBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /** Binds the row whose reminder the button deletes. */
    public abstract void setState(TimerAlarmAdapter.BaseViewHolder state);
}
