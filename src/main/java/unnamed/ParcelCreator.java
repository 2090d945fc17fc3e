/*
 * Parcelable creator that rebuilds StateOwner.SavedState objects from a Parcel and allocates typed
 * arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {

  @Override
  public Object createFromParcel(Parcel parcel) {
    return new StateOwner.SavedState(parcel);
  }

  @Override
  public Object[] newArray(int size) {
    return new StateOwner.SavedState[size];
  }
}
