/*
 * Parcelable creator for SavedStateOwner.SavedState: it rebuilds instances from a Parcel and
 * allocates typed arrays of the requested length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator<SavedStateOwner.SavedState> {
    @Override // android.os.Parcelable.Creator
    public SavedStateOwner.SavedState[] newArray(int length) {
        return new SavedStateOwner.SavedState[length];
    }

    @Override // android.os.Parcelable.Creator
    public SavedStateOwner.SavedState createFromParcel(Parcel parcel) {
        // The one-argument form passes a null class loader, while the form below passes on the
        // caller's loader.
        return new SavedStateOwner.SavedState(parcel, (ClassLoader) null);
    }

    @Override // android.os.Parcelable.ClassLoaderCreator
    public SavedStateOwner.SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new SavedStateOwner.SavedState(parcel, classLoader);
    }
}
