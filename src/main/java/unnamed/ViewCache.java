package unnamed;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds views by identity, id and name. The recycled views store starts with 10.
 */
public class ViewCache {
  public final ArrayBackedMap<View, ViewValues> viewInfos = new ArrayBackedMap<>();

  public final SparseArray<View> viewsById = new SparseArray<>();

  public final HolderSparseArray<View> recycledViews = new HolderSparseArray<>(10);

  public final ArrayBackedMap<String, View> viewsByName = new ArrayBackedMap<>();
}
