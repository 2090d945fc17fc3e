/*
 * Parcelable creator for GlucoseReading2; the parcel and this creator go to the reading's
 * constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a GlucoseReading2 from a Parcel.
 */
public final class GlucoseReading2Creator implements Parcelable.Creator<GlucoseReading2>
{
    @Override
    public GlucoseReading2 createFromParcel(Parcel source)
    {
        return new GlucoseReading2<>(source, this);
    }

    @Override
    public GlucoseReading2[] newArray(int size)
    {
        // The array is sized for Parcel's array reads, and its slots start null.
        return new GlucoseReading2[size];
    }
}
