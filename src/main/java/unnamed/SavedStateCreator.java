/*
 * Parcelable creator that rebuilds ViewPager.SavedState from a parcel and allocates SavedState
 * arrays of a given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.viewpager.widget.ViewPager;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new ViewPager.SavedState(parcel, classLoader);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // The form without a class loader passes null as the loader to the same constructor.
        return new ViewPager.SavedState(parcel, null);
    }

    @Override
    public Object[] newArray(int i) {
        // Allocates a SavedState[] rather than an Object[], so the array can hold the restored
        // states.
        return new ViewPager.SavedState[i];
    }
}
