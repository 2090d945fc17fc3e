/*
 * Parcelable creator for ViewPager2 saved state; the loader-less path passes a null class loader
 * to the two-argument form, which builds the state from the parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.viewpager2.widget.ViewPager2;

public final class SavedStateCreator4 implements Parcelable.ClassLoaderCreator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createFromParcel(parcel, null);
    }

    @Override
    public Object[] newArray(int i) {
        return new ViewPager2.SavedState[i];
    }

    public ViewPager2.SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new ViewPager2.SavedState(parcel, classLoader);
    }
}
