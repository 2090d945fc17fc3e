/*
 * Rebuilds a ParcelableRequest from a Parcel by reading tagged fields until the end position
 * returned by readHeader. Field 1 holds the LocationRequestInternal, field 2 the ClientIdentity
 * list and field 3 a string, and other ids are skipped. Fields not present keep the default
 * request, the empty list or null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ParcelableRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = JsonUtils.readHeader(parcel);
        LocationRequestInternal locationRequestInternal = ParcelableRequest.DEFAULT_REQUEST;
        List list = ParcelableRequest.EMPTY_LIST;
        String str = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            // The low 16 bits of each header int give the field id, while the whole int is passed
            // on to the reader for that field.
            int i = 65535 & readInt;
            if (i == 1) {
                locationRequestInternal = JsonUtils.readParcelable(parcel, readInt, LocationRequestInternal.CREATOR);
            } else if (i == 2) {
                list = JsonUtils.readTypedList(parcel, readInt, ClientIdentity.CREATOR);
            } else if (i != 3) {
                JsonUtils.skipField(parcel, readInt);
            } else {
                str = JsonUtils.readString(parcel, readInt);
            }
        }
        // Called once with the same end position after every field up to it has been read.
        JsonUtils.finishHeader(parcel, validateObjectHeader);
        return new ParcelableRequest(locationRequestInternal, list, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelableRequest[i];
    }
}
