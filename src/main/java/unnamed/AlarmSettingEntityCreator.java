/*
 * The Android framework calls this creator to rebuild single AlarmSettingEntity objects and to
 * size arrays when it reads them from a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvodor.app.database.AlarmSettingEntity;

/**
 * Rebuilds AlarmSettingEntity objects from a Parcel.
 */
public final class AlarmSettingEntityCreator implements Parcelable.Creator<AlarmSettingEntity>
{
    @Override
    public AlarmSettingEntity createFromParcel(Parcel parcel)
    {
        // The entity's Parcel constructor must read its fields in the same order the entity wrote
        // them.
        return new AlarmSettingEntity(parcel);
    }

    @Override
    public AlarmSettingEntity[] newArray(int size)
    {
        // The array's slots start as null, and the caller fills them.
        return new AlarmSettingEntity[size];
    }
}
