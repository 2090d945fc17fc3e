/*
 * RecyclerView adapter base that also implements ItemSupport and ItemSource; each instance creates
 * its own AdapterHelper bound to itself.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ObservableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements ItemSupport, ItemSource {
    public AdapterHelper helper = new AdapterHelper(this);
}
