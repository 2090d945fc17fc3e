/*
 * Backs the logbook row with data binding. Each setter stores its value in the inherited field,
 * ORs its bit into dirtyFlags under the object lock and asks for a rebind. executeBindings later
 * takes and clears those bits and, when any bit was set, rewrites the row from the current fields
 * rather than only the parts whose bit changed. invalidateAll, which the constructor runs, forces
 * the first full pass.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torvodor.app.R;
import com.torvodor.app.database.NoteEntity;
import com.torvodor.app.ui.widget.GlucoseStateLayout;
import com.torvodor.app.ui.widget.GlucoseTrendView;
import com.torvodor.app.ui.widget.NoteIconView;

/**
 * The binding DataBinderMapperImpl makes for a logbook_list_item view (root tagged
 * "layout/logbook_list_item_0"): one logbook row for a note, a reading or a manual value. It shows
 * the entry's time, its glucose value (reading or manual) in the bound unit with the range state
 * and trend, the note's summary and kind icon, the non-actionable marker when highlighted, and the
 * detail arrow on rows that open the detail screen (all but manual values).
 */
public class LogbookListItemBinding2 extends LogbookListItemBinding {

    /** The untagged views found by id (0 is the root). */
    public static final SparseIntArray viewsIndex = new SparseIntArray();

    static {
        // Indexes 1 to 8 must match the casts in the private constructor. mapBindings stores each
        // view found by id at its index, so changing a number here puts the wrong view into a
        // field or fails the cast.
        viewsIndex.put(R.id.logbook_item_arrow, 1);
        viewsIndex.put(R.id.logbook_item_state, 2);
        viewsIndex.put(R.id.logbook_item_trend, 3);
        viewsIndex.put(R.id.logbook_item_status, 4);
        viewsIndex.put(R.id.logbook_item_note_icon, 5);
        viewsIndex.put(R.id.logbook_item_time, 6);
        viewsIndex.put(R.id.logbook_item_value, 7);
        viewsIndex.put(R.id.logbook_item_note, 8);
    }

    /** Bit 1: item, 2: unit, 4: state, 8: highlighted changed; 16: full rebind. */
    private long dirtyFlags = -1L;

    public LogbookListItemBinding2(DataBindingComponent bindingComponent, View root) {
        // 9 is the size of the bindings array: slot 0 holds the root and slots 1 to 8 hold the
        // views listed in viewsIndex.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewsIndex));
    }

    private LogbookListItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (GlucoseStateLayout) bindings[2],
                (GlucoseTrendView) bindings[3], (ImageView) bindings[4], (NoteIconView) bindings[5],
                (TextView) bindings[6], (TextView) bindings[7], (TextView) bindings[8],
                (ConstraintLayout) bindings[0]);
        // Once the views are mapped, the root's layout tag is cleared and setRootTag links the
        // root back to this binding. invalidateAll then queues the first full bind.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR: any pending bits are replaced by the full-rebind
            // bit, which executeBindings treats like any other nonzero value.
            dirtyFlags = 16L;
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
        // The variable id is never read; the value's type alone picks the setter. A null value or
        // an unlisted type returns false and changes nothing.
        if (value instanceof NoteEntity) {
            setItem((NoteEntity) value);
        } else if (value instanceof GlucoseUnit) {
            setGlucoseUnit((GlucoseUnit) value);
        } else if (value instanceof GlucoseRangeClassifier) {
            setGlucoseState((GlucoseRangeClassifier) value);
        } else if (value instanceof Boolean) {
            setHighlighted((Boolean) value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setItem(NoteEntity item) {
        this.mItem = item;
        markDirty(1L);
    }

    @Override
    public void setGlucoseUnit(GlucoseUnit glucoseUnit) {
        this.mGlucoseUnit = glucoseUnit;
        markDirty(2L);
    }

    @Override
    public void setGlucoseState(GlucoseRangeClassifier glucoseState) {
        this.mGlucoseState = glucoseState;
        markDirty(4L);
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        this.mHighlighted = highlighted;
        markDirty(8L);
    }

    private void markDirty(long flag) {
        synchronized (this) {
            dirtyFlags |= flag;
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
            // Flags are read and cleared under the same lock the setters use. A setter that runs
            // during this bind therefore leaves its bit for the next pass instead of losing it.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        if (flags == 0) {
            return;
        }
        Context context = getRoot().getContext();
        NoteEntity note = mItem;
        // An unset unit falls back to MG_PER_DECILITER and an unset state to NONE, so the state
        // layout and trend view are not handed null.
        GlucoseUnit unit = mGlucoseUnit != null ? mGlucoseUnit : GlucoseUnit.MG_PER_DECILITER;

        stateLayout.setGlucoseState(mGlucoseState != null ? mGlucoseState : GlucoseRangeClassifier.NONE);
        statusImage.setVisibility(mHighlighted ? View.VISIBLE : View.GONE);
        // With no entry, only the three text views are emptied before the early return. The trend
        // view, note icon and arrow stay as the previous bind set them.
        if (note == null) {
            timeText.setText(null);
            valueText.setText(null);
            noteText.setText(null);
            return;
        }

        timeText.setText(DateTimeHelper.formatInstant(context, note.getDateTime(), DateUtils.FORMAT_SHOW_TIME));

        // The value: a manual one, else the reading's; the trend view shows it with its arrow.
        trendView.setGlucoseUnit(unit);
        // When a note has both a manual value and a reading, the manual value is used. For
        // example, manualBg 120 with a reading of 130 shows 120, and the trend view is given the
        // manual value.
        if (note.manualBg != null) {
            valueText.setText(GlucoseFormat.formatValue(note.manualBg.getValue(), unit));
            trendView.setManualBg(note.manualBg);
            trendView.setVisibility(View.VISIBLE);
        } else if (note.realTimeGlucose != null) {
            valueText.setText(GlucoseFormat.formatValue(note.realTimeGlucose.glucoseValue, unit));
            trendView.setSensorGlucose(note.realTimeGlucose);
            trendView.setVisibility(View.VISIBLE);
        } else {
            valueText.setText(null);
            trendView.setVisibility(View.GONE);
        }

        // The icon counts are 0 or 1 for food, exercise and comment, and the dose count for
        // insulin. The summary is passed through Html.fromHtml because it is built as HTML.
        if (note.hasData()) {
            noteText.setText(Html.fromHtml(NoteSummaryFormatter.summarizeNote(context, note, R.string.logbookDetailSeparator)));
            noteIconView.setFoodCount(note.hasFood() ? 1 : 0);
            noteIconView.setInsulinCount(note.countInsulinDoses());
            noteIconView.setExerciseCount(note.hasExercise() ? 1 : 0);
            noteIconView.setCommentCount(note.hasComment() ? 1 : 0);
            noteIconView.setVisibility(View.VISIBLE);
        } else {
            noteText.setText(null);
            noteIconView.setVisibility(View.GONE);
        }

        // Manual values open no detail screen (LogbookListFragment ignores their taps).
        arrowImage.setVisibility(note.manualBg == null ? View.VISIBLE : View.INVISIBLE);
    }
}
