/*
 * Rebuilds TimerEntity objects from a Parcel through TimerEntity's Parcel constructor and creates
 * TimerEntity arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvodor.app.database.TimerEntity;

public final class TimerEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        // The entity reads its own fields, so their order depends on how TimerEntity writes
        // itself.
        TimerEntity TimerEntity = new TimerEntity(parcel);
        return TimerEntity;
    }

    @Override
    public Object[] newArray(int size) {
        // Every slot of the new array starts out null.
        return new TimerEntity[size];
    }

}
