/*
 * A Parcelable.Creator that delegates reading to StaggeredGridLayoutManager.SavedState.CREATOR, so
 * each parcel it reads yields that layout manager's saved state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class StaggeredGridStateCreator
    implements Parcelable.Creator {

  @Override
  public Object createFromParcel(Parcel in) {
    return StaggeredGridLayoutManager.SavedState.CREATOR.createFromParcel(in);
  }

  @Override
  public Object[] newArray(int size) {
    // The array is typed as SavedState[], so storing created objects in it cannot raise
    // ArrayStoreException.
    return new StaggeredGridLayoutManager.SavedState[size];
  }
}
