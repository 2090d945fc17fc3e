package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torvodor.app.R;

/**
 * Data binding of a logbook time-zone-change row (logbook_tzchange_item): shows the bound change's
 * text and time. {@link LogbookTzchangeItemBinding} is the implementation.
 */
public abstract class NoteRowBinding extends ViewDataBinding {

    public final TextView changeText;
    public final TextView timeText;
    public CombinedNoteData locations;

    public NoteRowBinding(Object bindingComponent, View root, int localFieldCount,
                          TextView changeText, TextView timeText) {
        super(bindingComponent, root, localFieldCount);
        this.changeText = changeText;
        this.timeText = timeText;
    }

    /** Binds the change shown; its texts appear at the next binding pass. */
    public abstract void setLocations(CombinedNoteData locations);

    public static NoteRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (NoteRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.logbook_tzchange_item,
                parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
