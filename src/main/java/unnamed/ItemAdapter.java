/*
 * Shows a list of notification channel entries in a RecyclerView, binding each to an inflated
 * alarm settings row and reporting taps to a listener. The adapter and its inner view holder share
 * one items list: binding reads it by bind position and the click handler reads it by the holder's
 * position at tap time. The item a tap reports is therefore whatever the list holds at that
 * position when the tap happens.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter
{
    public final OnItemClickListener mListener;
    /**
     * Not final, so the list can be replaced; the count, bind and click code all read this field
     * on each use.
     */
    public List<NotificationChannelData> items;


    public interface OnItemClickListener
    {
        void onItemClick(NotificationChannelData item);
    }


    public ItemAdapter(final List<NotificationChannelData> items, final OnItemClickListener mListener)
    {
        this.items = items;
        this.mListener = mListener;
    }


    @Override
    public int getItemCount()
    {
        return items.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        return new ItemViewHolder(AlarmSettingsListItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                                                                       parent, false));
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        ((ItemViewHolder)holder).binding.setAlarmSettings(items.get(position));
    }


    /**
     * Non-static so the click handler can reach the adapter's items and mListener.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public AlarmSettingsListItemBinding binding;


        public ItemViewHolder(final AlarmSettingsListItemBinding binding)
        {
            super(binding.getRoot());

            this.binding = binding;

            // The click listener is set once per holder and reused across binds, so it looks up
            // the position when the click happens instead of capturing it.
            itemView.setOnClickListener(
                    v -> {
                        final int position = getBindingAdapterPosition();
                        // NO_POSITION means the holder is no longer tied to an adapter position,
                        // for example while it is being removed; such taps are dropped.
                        if (position != RecyclerView.NO_POSITION)
                        {
                            mListener.onItemClick(items.get(position));
                        }
                    });
        }
    }
}
