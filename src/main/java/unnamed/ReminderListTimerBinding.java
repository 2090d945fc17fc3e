package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torvodor.app.database.TimerEntity;

/**
 * The binding DataBinderMapperImpl makes for a reminder_list_timer view (root tagged
 * "layout/reminder_list_timer_0"): one timer of the reminder list,
 * showing its label, which opens the timer when tapped, over the delete button (the included
 * trashcan, bound to the row's holder).
 */
public class ReminderListTimerBinding extends ReminderTimerItemBinding {

    /** The label (tagged "binding_1"). */
    private final TextView mboundView1;
    private TimerEntity mItem;
    /** The delete button under the row (the included trashcan, binding 2). */
    private final ReminderItemBinding trashcan;
    /** Bit 1: item changed; 2: full rebind. */
    private long dirtyFlags = -1L;

    public ReminderListTimerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, ReminderItemBindingBase.ROW_INCLUDES, null));
    }

    private ReminderListTimerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        mboundView1 = (TextView) bindings[1];
        root.setTag(null);
        mboundView1.setTag(null);
        trashcan = (ReminderItemBinding) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /** Variable 3 is the row's timer, 6 its holder. */
    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == 6) {
            trashcan.bindRow((TimerAlarmAdapter.BaseViewHolder) value, mboundView1);
            return true;
        }
        if (variableId != 3) {
            return false;
        }
        mItem = (TimerEntity) value;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        if (flags != 0) {
            mboundView1.setText(mItem != null ? mItem.getLabel() : null);
        }
    }
}
