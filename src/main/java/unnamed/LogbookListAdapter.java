/*
 * Adapts a list of TimelineItem entries to list rows using two data-binding layouts, one per item
 * type. newView picks a holder class by the item type's ordinal and stores the holder in the root
 * view's tag. bindView reads that holder back and binds the entry at the given position. The low
 * and high glucose thresholds and the unit are read from ProviderHolder2 once, in the constructor,
 * and each row uses them to pick a glucose range state.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.database.NoteEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class LogbookListAdapter extends BindableAdapter
{
    public List<TimelineItem> entries = Collections.emptyList();
    /**
     * These are snapshots taken at construction, so later provider changes need a new adapter to
     * show.
     */
    public float lowThreshold = 0.0f;
    public float highThreshold = 0.0f;
    public GlucoseUnit glucoseUnit = GlucoseUnit.MG_PER_DECILITER;

    /**
     * The length gives the view type count, so each item type's ordinal must stay below 2.
     */
    public final int[] layoutIds = {
            R.layout.logbook_list_item,
            R.layout.logbook_tzchange_item
    };
    
    static abstract class BindingViewHolder<T extends ZonedTimestamped, B extends ViewDataBinding>
    {
        public B binding;
        public final View view;

        public BindingViewHolder(B binding)
        {
            this.view = binding.getRoot();
            // Storing the holder in the tag is what lets bindView find it again when the view is
            // recycled.
            this.view.setTag(this);
            this.binding = binding;
        }

        public abstract void bind(TimelineItem<T> entry);
    }

    class NoteViewHolder extends BindingViewHolder<NoteEntity, LogbookListItemBinding>
    {
        public NoteViewHolder(LayoutInflater inflater, ViewGroup parent)
        {
            super(LogbookListItemBinding.inflate(inflater, parent, false));
        }

        @Override
        public void bind(TimelineItem<NoteEntity> entry)
        {
            final NoteEntity note = entry.note;
            final GlucoseReading2 glucoseReading = note.realTimeGlucose;

            binding.setItem(note);
            binding.setGlucoseUnit(glucoseUnit);

            if (glucoseReading == null)
            {
                // Without a reading, the row shows no range state.
                binding.setGlucoseState(GlucoseRangeClassifier.NONE);
            }
            else
            {
                // For example, with a low threshold of 70 and a high of 180 in mg/dL, the
                // classifier receives the reading's value together with those bounds and the unit.
                binding.setGlucoseState(GlucoseRangeClassifier.classify(glucoseReading.glucoseValue,
                        lowThreshold, highThreshold, glucoseUnit));
            }

            // Highlighted when a reading exists that is not actionable
            if (glucoseReading != null && !glucoseReading.isActionable)
            {
                binding.setHighlighted(true);
            }
            else
            {
                binding.setHighlighted(false);
            }

            // Applies the bound values now, so the row is fully populated when it is returned for
            // display.
            binding.executePendingBindings();
        }
    }

    public LogbookListAdapter(Context context, Collection<TimelineItem> entries, ProviderHolder2 dataProvider)
    {
        super(context);
        // Copies the collection, so later changes to the caller's collection do not reach the
        // adapter.
        this.entries = new ArrayList<>(entries);
        this.lowThreshold = dataProvider.minValueProvider.get();
        this.highThreshold = dataProvider.maxValueProvider.get();
        this.glucoseUnit = dataProvider.getProvider();
    }

    @Override
    public int getViewTypeCount()
    {
        return layoutIds.length;
    }

    @Override
    public int getCount()
    {
        return entries.size();
    }

    @Override
    public Object getItem(int position)
    {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so ids change whenever entries shift.
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
         return entries.get(position).getType().ordinal();
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup parent)
    {
        final TimelineItem<? extends ZonedTimestamped> entry = entries.get(position);

        // Ordinal 1 gets an ItemViewHolder; every other ordinal gets a NoteViewHolder.
        return entry.getType().ordinal() != 1
                ? new NoteViewHolder(inflater, parent).view
                : new ItemViewHolder(inflater, parent).view;
    }

    @Override
    public void bindView(Object data, int position, View view)
    {
        final TimelineItem item = (TimelineItem) data;
        final BindingViewHolder<?, ?> holder = (BindingViewHolder<?, ?>) view.getTag();
        // Binds the entry at position from entries, which is the same object getItem returns.
        holder.bind(entries.get(position));
    }
}
