/*
 * Four lookup tables for views used in transitions: TransitionValues per view, and views keyed by
 * int id, by long key and by name.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.transition.TransitionValues;

public class ViewCache {
  public final ArrayMap<View, TransitionValues> viewInfos = new ArrayMap<>();

  public final SparseArray<View> viewsById = new SparseArray<>();

  /**
   * Starts with room for 10 entries before it has to grow.
   */
  public final LongSparseArray<View> recycledViews = new LongSparseArray<>(10);

  public final ArrayMap<String, View> viewsByName = new ArrayMap<>();
}
