/*
 * The Android framework calls this creator to rebuild single AlarmEntity objects and to size
 * arrays when it reads them from a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvodor.app.database.AlarmEntity;

/**
 * Rebuilds AlarmEntity objects from a Parcel.
 */
public final class AlarmEntityCreator implements Parcelable.Creator<AlarmEntity>
{
    @Override
    public AlarmEntity createFromParcel(Parcel parcel)
    {
        // The entity's Parcel constructor must read its fields in the same order the entity wrote
        // them.
        return new AlarmEntity(parcel);
    }

    @Override
    public AlarmEntity[] newArray(int size)
    {
        // The array's slots start as null, and the caller fills them.
        return new AlarmEntity[size];
    }
}
