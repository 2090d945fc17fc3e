/*
 * Rebuilds a LocationUpdateRequest from a parcel by reading field headers until the end position
 * returned by header validation. Field 1 is the priority, field 2 a ParcelableRequest, and fields
 * 3 and 4 are binders. Unknown ids are skipped, and missing object fields stay null. newArray
 * creates LocationUpdateRequest arrays of the requested size.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class LocationUpdateRequestCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int i) {
        return new LocationUpdateRequest[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        ParcelableRequest parcelableRequest = null;
        IBinder iBinder = null;
        IBinder iBinder2 = null;
        int readInt;
        int dataPosition = JsonUtils.validateObjectHeader(parcel);
        // The priority stays 1 when the parcel has no field 1.
        int priority = 1;
        while (parcel.dataPosition() < dataPosition) {
            readInt = parcel.readInt();
            switch (65535 & readInt) {
                case 1:
                    priority = JsonUtils.readInt(parcel, readInt);
                    break;
                case 2:
                    parcelableRequest = JsonUtils.createParcelable(parcel, readInt, ParcelableRequest.CREATOR);
                    break;
                case 3:
                    iBinder2 = JsonUtils.readIBinder(parcel, readInt);
                    break;
                case 4:
                    iBinder = JsonUtils.readIBinder(parcel, readInt);
                    break;
                default:
                    JsonUtils.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        JsonUtils.ensureAtEnd(parcel, dataPosition);
        // Arguments follow field id order 1 to 4: field 3 is read into iBinder2 and passed before
        // field 4's iBinder.
        return new LocationUpdateRequest(priority, parcelableRequest, iBinder2, iBinder);
    }
}
