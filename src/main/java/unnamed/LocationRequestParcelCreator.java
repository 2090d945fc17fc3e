/*
 * Rebuilds a LocationRequestBatch from a Parcel written in safe-parcelable form, reading tagged
 * fields in any order until the object's end position given by its header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

public final class LocationRequestParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Fields absent from the parcel keep these starting values: a null list, false for both
        // flags and a null account.
        boolean firstOption = false;
        int end = JsonUtils.validateObjectHeader(parcel);
        ArrayList arrayList = null;
        boolean secondOption = false;
        AccountInfo accountInfo = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of each header int are the field id; for example, 0x00040002 &
            // 0xffff gives 2, the first flag. Unknown ids, including 4, are skipped, so extra
            // fields don't break reading.
            switch (0xffff & readInt) {
                case 1:
                    arrayList = JsonUtils.createTypedList(parcel, readInt, LocationRequest.CREATOR);
                    break;
                case 2:
                    firstOption = JsonUtils.readBoolean(parcel, readInt);
                    break;
                case 3:
                    secondOption = JsonUtils.readBoolean(parcel, readInt);
                    break;
                case 5:
                    accountInfo = JsonUtils.createParcelable(parcel, readInt, AccountInfo.CREATOR);
                    break;
                default:
                    JsonUtils.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Checks that reading stopped exactly at the end position returned by the header
        // validation.
        JsonUtils.ensureAtEnd(parcel, end);
        return new LocationRequestBatch(arrayList, firstOption, secondOption, accountInfo);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LocationRequestBatch[i];
    }
}
