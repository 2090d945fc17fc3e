package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.torvodor.app.R;

/**
 * Data binding of a trashcan view, the delete button under a swiped reminder row: bound to the
 * row's holder ({@link ReminderItemBinding} is the implementation).
 */
public abstract class ReminderItemBindingBase extends ViewDataBinding {

    public TimerAlarmAdapter.BaseViewHolder mState;

    /** A reminder row's included trashcan: binding 2, under the row's root (binding 0). */
    static final ViewDataBinding.IncludedLayouts ROW_INCLUDES = new ViewDataBinding.IncludedLayouts(3);

    static {
        ROW_INCLUDES.setIncludes(0, new String[] {"trashcan"}, new int[] {2}, new int[] {R.layout.trashcan});
    }

    public ReminderItemBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /** Binds the row whose reminder the button deletes. */
    public abstract void setState(TimerAlarmAdapter.BaseViewHolder state);

    /** Binds the row's holder here, and hands a tap on the row's label to the list's host. */
    public void bindRow(TimerAlarmAdapter.BaseViewHolder holder, View label) {
        setState(holder);
        executePendingBindings();
        label.setOnClickListener(holder == null ? null
                : v -> ((TimerAlarmAdapter) holder.getBindingAdapter()).host.onItemClicked(holder.item));
    }
}
