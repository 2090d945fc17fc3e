/*
 * Rebuilds a LocationSettingsResult from a parcel. It reads field headers until the end position
 * returned by header validation: field 1 becomes a Status, field 2 a LocationSettingsStates, and
 * unknown ids are skipped. A field missing from the parcel reaches the constructor as null.
 * newArray creates LocationSettingsResult arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;

public final class StatusResultCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int i) {
        return new LocationSettingsResult[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // b is the end offset of this object's data; the loop stops there and ensureAtEnd is then
        // called with it.
        int b = JsonUtils.validateObjectHeader(parcel);
        Status status = null;
        LocationSettingsStates parcelableFlags = null;
        while (parcel.dataPosition() < b) {
            int readInt = parcel.readInt();
            switch (65535 & readInt) {
                case 1:
                    status = JsonUtils.createParcelable(parcel, readInt, Status.CREATOR);
                    break;
                case 2:
                    parcelableFlags = JsonUtils.createParcelable(parcel, readInt, LocationSettingsStates.CREATOR);
                    break;
                default:
                    JsonUtils.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        JsonUtils.ensureAtEnd(parcel, b);
        return new LocationSettingsResult(status, parcelableFlags);
    }
}
