/*
 * Parcelable creator that rebuilds GlucoseRecord objects from a parcel and makes typed arrays of
 * them for Android parceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class GenericParcelableCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel parcel) {
        return new GlucoseRecord<>(parcel, null);
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int i) {
        return new GlucoseRecord[i];
    }
}
