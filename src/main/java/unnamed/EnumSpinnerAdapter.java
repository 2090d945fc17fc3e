/*
 * Spinner adapter listing the constants of an enum class in declaration order. It supplies simple
 * built-in spinner layouts for the closed and drop-down views, and bindView writes each item's
 * label into the layout's text1 view. Positions can be shifted by an offset that reserves position
 * 0 for a null entry.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class EnumSpinnerAdapter<T extends Enum<T>> extends BindableAdapter
{
    public final List<T> items;
    /**
     * Is 1 when a leading null item is shown and 0 otherwise; the constructor sets hasNullItem to
     * false, so it is 0 there.
     */
    public final int offset;
    public final boolean hasNullItem;

    public EnumSpinnerAdapter(final Context context, final Class<T> clazz) {
        super(context);
        final List<T> items = Arrays.asList(clazz.getEnumConstants());
        this.hasNullItem = false;
        this.offset = (this.hasNullItem ? 1 : 0);
        this.items = items;
    }
    
    public String getLabel(final T t) {
        throw null;
    }
    
    @Override
    public View newView(final LayoutInflater layoutInflater, final int n, final ViewGroup viewGroup) {
        return layoutInflater.inflate(android.R.layout.simple_spinner_item, viewGroup, false);
    }
    
    @Override
    public final View newDropDownView(final LayoutInflater layoutInflater, int n, final ViewGroup viewGroup) {
        return this.inflater.inflate(android.R.layout.simple_spinner_dropdown_item, viewGroup, false);
    }
    
    @Override
    public void bindView(final Object o, final int n, final View view) {
        ((TextView)view.findViewById(android.R.id.text1)).setText(this.getLabel((T) o));
    }
    
    @Override
    public final int getCount() {
        // For an enum with 3 constants and offset 1, this returns 4.
        return this.items.size() + this.offset;
    }
    
    @Override
    public final T getItem(final int n) {
        if (this.hasNullItem && n == 0) {
            return null;
        }
        // Subtracts the offset so that position 1 maps to the first constant when a null item
        // occupies position 0.
        return this.items.get(n - this.offset);
    }
    
    @Override
    public final long getItemId(final int n) {
        // The position doubles as the id.
        return n;
    }
}
