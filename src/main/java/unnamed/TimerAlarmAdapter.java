/*
 * Shows timers and alarms in one RecyclerView list, each group led by a Section header marker.
 * setData flattens the data into that order, and view types 1, 2 and 0 choose timer, alarm or
 * header holders. onBindViewHolder puts the item in binding variable 3 and the holder in variable
 * 6. It then wires the row's SwipeLayout through the inherited helper, which the constructor sets
 * to single-open mode. onViewRecycled clears variable 6 and the holder's item.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.freestylelibre2.app.ca.R;
import com.torvodor.app.database.AlarmEntity;
import com.torvodor.app.database.TimerEntity;

import java.util.ArrayList;
import java.util.List;

public class TimerAlarmAdapter extends ObservableAdapter {
    /**
     * Raw list mixing Section values with TimerEntity and AlarmEntity objects; each index is the
     * adapter position.
     */
    public List items = new ArrayList();
    public final ReminderClickListener host;
    public AlarmStore presenter;

    enum Section {
        TIMERS, ALARMS
    }

    public TimerAlarmAdapter(ReminderClickListener host, AlarmStore presenter) {
        this.host = host;
        // The helper is reset to Single mode with no open positions, no shown layouts and
        // openPosition -1 before any row is bound.
        AdapterHelper swipeHelper = helper;
        swipeHelper.mode = SelectionMode.Single;
        swipeHelper.openPositions.clear();
        swipeHelper.shownLayouts.clear();
        swipeHelper.openPosition = -1;

        this.presenter = presenter;

    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(ReminderData reminderData) {
        // Both headers are always added, so with no timers the TIMERS header sits directly above
        // the ALARMS header.
        items = new ArrayList();
        items.add(Section.TIMERS);
        items.addAll(reminderData.timers);
        items.add(Section.ALARMS);
        items.addAll(reminderData.alarms);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only entity types get their own view types; Section markers and any other object give 0
        // and take the header holder.
        if(items.get(position) instanceof TimerEntity) {
            return 1;
        }
        else if(items.get(position) instanceof AlarmEntity) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        BaseViewHolder baseViewHolder = (BaseViewHolder)holder;
        ViewDataBinding binding = DataBindingUtil.getBinding(baseViewHolder.itemView);
        // Variable 6 is cleared and the bindings run right away, so a recycled view no longer
        // points at its old holder before the item is dropped.
        binding.setVariable(6, null);
        binding.executePendingBindings();

        baseViewHolder.item = null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                return new TimerViewHolder(layoutInflater, parent);

            case 2:
                return new AlarmViewHolder(layoutInflater, parent);

            default:
                return new HeaderViewHolder(layoutInflater, parent);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        BaseViewHolder baseViewHolder = (BaseViewHolder)holder;
        // The item is kept on the holder and also bound as variable 3, and each
        // executePendingBindings applies the change immediately instead of on the next frame.
        baseViewHolder.item = items.get(position);
        ViewDataBinding binding = DataBindingUtil.getBinding(baseViewHolder.itemView);
        binding.setVariable(3, baseViewHolder.item);
        binding.executePendingBindings();
        binding.setVariable(6, baseViewHolder);
        binding.executePendingBindings();

        AdapterHelper swipeHelper = helper;
        View target = baseViewHolder.itemView;
        BaseAdapter swipeAdapter = swipeHelper.baseAdapter;
        // The id stays R.id.swipe when the helper has either adapter. With neither set, it becomes
        // -1, which findViewById treats as no id, so the check below throws.
        int swipeViewId = R.id.swipe;
        if (swipeAdapter != null) {
            ((TimerAlarmAdapter) (Object) swipeAdapter).getSwipeViewId(position);
        } else {
            RecyclerView.Adapter swipeRecyclerViewAdapter = swipeHelper.recyclerAdapter;
            if (swipeRecyclerViewAdapter != null) {
                ((TimerAlarmAdapter) swipeRecyclerViewAdapter).getSwipeViewId(position);
            } else {
                swipeViewId = -1;
            }
        }
        // A new layout listener is made on every bind, but only the first bind of a layout
        // attaches it; on later binds it goes unused.
        AdapterHelper.LayoutPositionListener layoutListener = swipeHelper.new LayoutPositionListener(position);
        SwipeLayout swipeLayout = (SwipeLayout) target.findViewById(swipeViewId);
        if (swipeLayout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
        // attach the listeners once per layout, later binds only move them to the new position
        if (swipeLayout.getTag(swipeViewId) == null) {
            AdapterHelper.SwipeStateListener swipeListener = swipeHelper.new SwipeStateListener(position);
            swipeLayout.addSwipeListener(swipeListener);
            swipeLayout.addOnLayoutListener(layoutListener);
            // The tag is stored under the swipe id key, which is what the getTag check above
            // reads. shownLayouts gains each layout only once, on its first bind.
            swipeLayout.setTag(swipeViewId, swipeHelper.new PositionTag(position, swipeListener, layoutListener));
            swipeHelper.shownLayouts.add(swipeLayout);
        } else {
            AdapterHelper.PositionTag tag = (AdapterHelper.PositionTag) swipeLayout.getTag(swipeViewId);
            tag.swipeListener.position = position;
            tag.layoutListener.position = position;
        }
    }

    /**
     * Returns R.id.swipe for every position.
     */
    public int getSwipeViewId(int position) {
        return R.id.swipe;
    }

    abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the object bound at the current position; onViewRecycled sets it back to null.
         */
        public Object item;

        public BaseViewHolder(ViewDataBinding binding){
            super(binding.getRoot());
        }
    }


    /**
     * Used for Section markers and for any item that is neither a timer nor an alarm.
     */
    class HeaderViewHolder extends BaseViewHolder {
        public HeaderViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(ReminderHeaderItemBinding.inflate(layoutInflater, parent, false));
        }
    }

    abstract class StateViewHolder extends BaseViewHolder {
        /**
         * Each timer or alarm holder creates its own SwipeListener when the holder is constructed.
         */
        public SwipeListener swipeState = new SwipeListener();

        public StateViewHolder(ViewDataBinding binding) {
            super(binding);
        }
    }

    class TimerViewHolder extends StateViewHolder {
        public TimerViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(ReminderTimerItemBinding.inflate(layoutInflater, parent, false));
        }
    }

    class AlarmViewHolder extends StateViewHolder {
        public AlarmViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(ReminderAlarmItemBinding.inflate(layoutInflater, parent, false));
        }
    }
}
