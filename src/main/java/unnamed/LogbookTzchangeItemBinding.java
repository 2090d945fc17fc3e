/*
 * A data binding for one time zone change row. setLocations, called directly or through
 * setVariable, stores the CombinedNoteData and sets bit 1, while invalidateAll sets bit 2.
 * executeBindings, once either bit is set, copies the data's description and time into the two
 * text views, or clears both when the data is null.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torvodor.app.R;

/**
 * The binding DataBinderMapperImpl makes for a logbook_tzchange_item view (root tagged
 * "layout/logbook_tzchange_item_0"): writes the time zone change's text and time into the row.
 */
public class LogbookTzchangeItemBinding extends NoteRowBinding {

    /** The untagged views found by id: index 1 the change text, 2 the time (0 is the root). */
    public static final SparseIntArray viewsIndex = new SparseIntArray();

    static {
        viewsIndex.put(R.id.tzchange_text, 1);
        viewsIndex.put(R.id.tzchange_time, 2);
    }

    /** Bit 1: locations changed; bit 2: full rebind. */
    private long dirtyFlags = -1L;

    public LogbookTzchangeItemBinding(DataBindingComponent bindingComponent, View root) {
        // The array has 3 slots: the root plus the two ids in viewsIndex. These match the casts of
        // bindings[1] and bindings[2] in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewsIndex));
    }

    private LogbookTzchangeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2]);
        root.setTag(null);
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

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Null is accepted, so a row can be bound to no change at all, which empties both texts.
        // Any other type returns false and leaves the row as it is.
        if (value == null || value instanceof CombinedNoteData) {
            setLocations((CombinedNoteData) value);
            return true;
        }
        return false;
    }

    @Override
    public void setLocations(CombinedNoteData locations) {
        this.locations = locations;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        requestRebind();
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
            // The flags are cleared under the lock before the views are written, so a setLocations
            // call during this pass marks the binding dirty again for the next one.
            dirtyFlags = 0;
        }
        if (flags != 0) {
            CombinedNoteData change = locations;
            changeText.setText(change != null ? change.description : null);
            timeText.setText(change != null ? change.time : null);
        }
    }
}
