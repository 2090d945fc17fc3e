/*
 * Parcelable creator that builds StaggeredGridLayoutManager.b.a instances from a Parcel and
 * allocates arrays of that type with the requested length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class SavedStateCreator3 implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return new StaggeredGridLayoutManager.b.a(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return new StaggeredGridLayoutManager.b.a[i];
    }
}
