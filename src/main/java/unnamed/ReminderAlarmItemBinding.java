/*
 * Data-binding base for the reminder_list_alarm layout. It exposes the row's SwipeLayout and holds
 * two binding variables, the listener view holder and the AlarmEntity item. inflate passes the
 * layout id and the default binding component to ViewDataBinding.inflateInternal. attachToParent
 * decides whether the inflated root is added to parent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daimajia.swipe.SwipeLayout;
import com.freestylelibre2.app.ca.R;
import com.torvodor.app.database.AlarmEntity;

public abstract class ReminderAlarmItemBinding
        extends ViewDataBinding {
    public final SwipeLayout swipe;

    public TimerAlarmAdapter.AlarmViewHolder listener;

    public AlarmEntity mItem;

    public ReminderAlarmItemBinding(Object bindingComponent, View root, int localFieldCount
            , SwipeLayout swipe
    ) {
        super(bindingComponent, root, localFieldCount);
        this.swipe = swipe;
    }

    public static ReminderAlarmItemBinding
    inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (ReminderAlarmItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.reminder_list_alarm, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }
}
