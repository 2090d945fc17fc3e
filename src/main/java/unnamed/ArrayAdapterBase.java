package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter that makes a row view once ({@link #newView}, {@link #newDropDownView} for a
 * spinner's drop-down) and fills it for an item each time it is shown ({@link #bindView}).
 */
public abstract class ArrayAdapterBase extends BaseAdapter {
    public final Context context;
    public final LayoutInflater inflater;

    public ArrayAdapterBase(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /** A new row view for the item at {@code position}. */
    public abstract View newView(LayoutInflater inflater, int position, ViewGroup parent);

    /** A new drop-down row view; by default the same as {@link #newView}. */
    public View newDropDownView(int position, ViewGroup parent) {
        return newView(inflater, position, parent);
    }

    /** Shows {@code item} in {@code view}. */
    public abstract void bindView(Object item, int position, View view);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(inflater, position, parent);
        bindView(getItem(position), position, view);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newDropDownView(position, parent);
        bindView(getItem(position), position, view);
        return view;
    }
}
