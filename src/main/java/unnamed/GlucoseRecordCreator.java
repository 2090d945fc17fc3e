/*
 * Parcelable creator for GlucoseRecord2; the parcel and this creator go to the record's
 * constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a GlucoseRecord2 from a Parcel.
 */
public final class GlucoseRecordCreator implements Parcelable.Creator<GlucoseRecord2>
{
    @Override
    public GlucoseRecord2 createFromParcel(Parcel source)
    {
        return new GlucoseRecord2<>(source, this);
    }

    @Override
    public GlucoseRecord2[] newArray(int size)
    {
        // The array is sized for Parcel's array reads, and its slots start null.
        return new GlucoseRecord2[size];
    }
}
