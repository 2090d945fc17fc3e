/*
 * View binding for one reminder row with a delete button. setState stores the row's view holder
 * and marks it dirty, and executeBindings later attaches a delete listener that carries that
 * holder. Clicking delete queues deletion work for the reminder, removes the row from the adapter,
 * and resets the open state of the swipe rows. mDirtyFlags is guarded by the binding's own
 * monitor.
 */
package unnamed;

import android.os.Parcelable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.daimajia.swipe.SwipeLayout;
import com.freestylelibre2.app.ca.R;
import com.torvodor.app.services.ReminderService;
import com.torvodor.app.ui.reminders.ReminderListActivity;

public class ReminderItemBinding extends ReminderItemBindingBase
{
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public final ImageButton deleteButton;
    public DeleteClickListener mDeleteClickListener;
    public final LinearLayout mboundView0;
    /**
     * Bit 0x1 marks a state change and bit 0x2 a full invalidation. The constructor's
     * invalidateAll replaces the initial all-bits value with 2.
     */
    public long mDirtyFlags = -1L;
    
    static {
        sViewsWithIds = null;
    }
    
    public ReminderItemBinding(final DataBindingComponent dataBindingComponent, final View view) {
        // Asks mapBindings for 2 views: index 0 is the root layout and index 1 the delete button.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 2, ReminderItemBinding.sIncludes, ReminderItemBinding.sViewsWithIds));
    }

    // the views are mapped before the base class is constructed
    private ReminderItemBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] bindings) {
        super(dataBindingComponent, view, 0);
        this.mboundView0 = (LinearLayout)bindings[0];
        this.mboundView0.setTag(null);
        this.deleteButton = (ImageButton)bindings[1];
        this.deleteButton.setTag(null);
        // Stores the binding on the root view under ViewIds.dataBinding so it can be looked up
        // from the view.
        view.setTag(ViewIds.dataBinding, this);
        this.invalidateAll();
    }
    
    @Override
    public void executeBindings() {
        long mDirtyFlags;
        // Flags are read and reset under the lock, so a change made while binding sets them again
        // and is not lost.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final TimerAlarmAdapter.BaseViewHolder mState = this.mState;
        DeleteClickListener mDeleteClickListener = null;
        // 0x3 covers both the state bit and the invalidate bit.
        final long n = mDirtyFlags & 0x3L;
        // The listener is created once and reused, with only its holder replaced. When the state
        // is null, no listener is set up and the button receives a null click listener.
        if (n != 0L && mState != null) {
            final DeleteClickListener mDeleteClickListener2;
            mDeleteClickListener = (mDeleteClickListener2 = this.mDeleteClickListener);
            if (mDeleteClickListener2 == null) {
                mDeleteClickListener = new DeleteClickListener();
                this.mDeleteClickListener = mDeleteClickListener;
            }
            mDeleteClickListener.value = mState;
        }
        if (n != 0L) {
            this.deleteButton.setOnClickListener(mDeleteClickListener);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits with the invalidate bit before asking for a rebind.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // No observable fields are bound, so field changes never schedule a rebind.
        return false;
    }
    
    @Override
    public void setState(final TimerAlarmAdapter.BaseViewHolder mState) {
        this.mState = mState;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        // 6 is the same variable id that setVariable accepts.
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }
    
    @Override
    public boolean setVariable(final int n, final Object o) {
        if (6 == n) {
            this.setState((TimerAlarmAdapter.BaseViewHolder)o);
            return true;
        }
        // Any other variable id is reported as not handled.
        return false;
    }

    public static class DeleteClickListener implements View.OnClickListener {
        public TimerAlarmAdapter.BaseViewHolder value;

        @Override
        public void onClick(View view) {
            // Only reached after executeBindings has set value. The row's context must be a
            // ReminderListActivity and its item a Parcelable, or the casts throw.
            TimerAlarmAdapter.BaseViewHolder value = this.value;
            TimerAlarmAdapter adapter = (TimerAlarmAdapter) value.getBindingAdapter();
            Object reminder = value.item;
            ReminderListActivity activity = (ReminderListActivity) value.itemView.getContext();
            Parcelable parcelable = (Parcelable) reminder;
            // Deletion is handed to ReminderService as queued work, with the reminder attached as
            // a parcelable extra.
            ReminderService.enqueueWork(activity,
                    ReminderService.newIntent(activity).setAction("com.freestylelibre2.app.ca.action.REMINDER_DELETE")
                    .putExtra("com.freestylelibre2.app.ca.extras.REMINDER", parcelable));
            AdapterHelper manager = adapter.helper;
            SwipeLayout layout = (SwipeLayout) value.itemView.findViewById(R.id.swipe);
            // Stops tracking this row's swipe layout before its item is removed.
            manager.shownLayouts.remove(layout);
            // The index is read before the removal. For example, deleting index 1 from 5 items
            // notifies removal at 1, then a range change starting at 1 with a count of 4, the new
            // list size.
            int indexOf = adapter.items.indexOf(value.item);
            adapter.items.remove(value.item);
            adapter.notifyItemRemoved(indexOf);
            int size = adapter.items.size();
            adapter.notifyItemRangeChanged(indexOf, size);
            AdapterHelper manager1 = adapter.helper;
            // In Multiple mode the whole set of open positions is cleared; otherwise the single
            // open position is reset to -1.
            if (manager1.mode == SelectionMode.Multiple) {
                manager1.openPositions.clear();
            } else {
                manager1.openPosition = -1;
            }
            // Closes every swipe layout still tracked as shown.
            for (SwipeLayout layout1 : manager1.shownLayouts) {
                layout1.close();
            }
        }
    }
}
