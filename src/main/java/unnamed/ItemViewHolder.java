/*
 * Displays one note row in the logbook list. The row's binding is inflated once, and each bind
 * pushes the note's location data into it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public class ItemViewHolder extends LogbookListAdapter.BindingViewHolder<NoteTimestamp, NoteRowBinding> {

    public ItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // false lets the list attach the inflated row to the parent itself.
        super(NoteRowBinding.inflate(inflater, parent, false));
    }

    @Override
    public void bind(TimelineItem<NoteTimestamp> timelineItem) {
        CombinedNoteData locations = timelineItem.note.locationData;
        binding.setLocations(locations);
        // Bindings are applied at once so a recycled row never shows its old data.
        binding.executePendingBindings();
    }
}
