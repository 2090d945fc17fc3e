/*
 * Binds one logbook list row. The views from the logbook_list_item layout are fixed at
 * construction, while the row's note, highlight flag, glucose range state and unit are variables
 * that concrete subclasses set through the abstract setters. Callers inflate a row through inflate
 * and then call the setters. Until then, those variable fields keep Java's defaults of null and
 * false.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.database.NoteEntity;
import com.torvodor.app.ui.widget.GlucoseStateLayout;
import com.torvodor.app.ui.widget.GlucoseTrendView;
import com.torvodor.app.ui.widget.NoteIconView;

public abstract class LogbookListItemBinding extends ViewDataBinding {
    /**
     * The constructor does not set this field or the other non-final m-prefixed fields; they
     * change only through the abstract setters.
     */
    public boolean mHighlighted;
    public final ImageView arrowImage;
    public NoteEntity mItem;
    public final NoteIconView noteIconView;
    public final TextView noteText;
    public final TextView timeText;
    public final TextView valueText;
    public final GlucoseTrendView trendView;
    public final ImageView statusImage;
    public final GlucoseStateLayout stateLayout;
    public final ConstraintLayout rootLayout;
    public GlucoseRangeClassifier mGlucoseState;
    public GlucoseUnit mGlucoseUnit;

    public abstract void setHighlighted(boolean highlighted);

    public abstract void setItem(NoteEntity item);

    public LogbookListItemBinding(Object component, View view, int viewId, ImageView arrowImage, GlucoseStateLayout stateLayout, GlucoseTrendView trendView, ImageView statusImage, NoteIconView noteIconView, TextView timeText, TextView valueText, TextView noteText, ConstraintLayout rootLayout) {
        super(component, view, viewId);
        this.arrowImage = arrowImage;
        this.stateLayout = stateLayout;
        this.trendView = trendView;
        this.statusImage = statusImage;
        this.noteIconView = noteIconView;
        this.timeText = timeText;
        this.valueText = valueText;
        this.noteText = noteText;
        this.rootLayout = rootLayout;
    }

    /**
     * Inflates through the data-binding default component and casts the result, so the layout must
     * bind to a LogbookListItemBinding subclass or the cast throws ClassCastException. With
     * attachToParent true, the row is added to parent at once.
     */
    public static LogbookListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (LogbookListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.logbook_list_item, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setGlucoseState(GlucoseRangeClassifier glucoseState);

    public abstract void setGlucoseUnit(GlucoseUnit glucoseUnit);
}
