/*
 * Parcelable creator that leaves all unparcelling to ParcelImpl's own CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

public final class ParcelImplCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel source) {
        return ParcelImpl.CREATOR.createFromParcel(source);
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int count) {
        // The array is typed as ParcelImpl[], so it can hold what createFromParcel returns.
        return new ParcelImpl[count];
    }
}
