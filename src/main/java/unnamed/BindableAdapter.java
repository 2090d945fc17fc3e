package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter that splits building a row into making a new view ({@link #newView}) and filling
 * it with the item at its position ({@link #bindView}); row views are reused when the list offers
 * one. Drop-down rows are built the same way unless a subclass overrides the drop-down pair.
 */
public abstract class BindableAdapter extends BaseAdapter {

    public final Context context;
    public final LayoutInflater inflater;

    public BindableAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public abstract Object getItem(int position);

    /** Makes a new, empty row view. */
    public abstract View newView(LayoutInflater inflater, int position, ViewGroup container);

    /** Fills a row view with the item at the position. */
    public abstract void bindView(Object item, int position, View view);

    @Override
    public final View getView(int position, View view, ViewGroup container) {
        if (view == null) {
            view = newView(inflater, position, container);
            if (view == null) {
                throw new IllegalStateException("newView result must not be null.");
            }
        }
        bindView(getItem(position), position, view);
        return view;
    }

    @Override
    public final View getDropDownView(int position, View view, ViewGroup container) {
        if (view == null) {
            view = newDropDownView(inflater, position, container);
            if (view == null) {
                throw new IllegalStateException("newDropDownView result must not be null.");
            }
        }
        bindDropDownView(getItem(position), position, view);
        return view;
    }

    /** Makes a new drop-down row; the normal row by default. */
    public View newDropDownView(LayoutInflater inflater, int position, ViewGroup container) {
        return newView(inflater, position, container);
    }

    /** Fills a drop-down row; like a normal row by default. */
    public void bindDropDownView(Object item, int position, View view) {
        bindView(item, position, view);
    }
}
