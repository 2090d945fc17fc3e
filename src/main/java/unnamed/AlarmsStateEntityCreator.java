/*
 * The Android framework calls this creator to rebuild single AlarmsStateEntity objects and to size
 * arrays when it reads them from a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvodor.app.database.AlarmsStateEntity;

/**
 * Rebuilds AlarmsStateEntity objects from a Parcel.
 */
public final class AlarmsStateEntityCreator implements Parcelable.Creator<AlarmsStateEntity>
{
    @Override
    public AlarmsStateEntity createFromParcel(Parcel parcel)
    {
        // The entity's Parcel constructor must read its fields in the same order the entity wrote
        // them.
        return new AlarmsStateEntity(parcel);
    }

    @Override
    public AlarmsStateEntity[] newArray(int size)
    {
        // The array's slots start as null, and the caller fills them.
        return new AlarmsStateEntity[size];
    }
}
