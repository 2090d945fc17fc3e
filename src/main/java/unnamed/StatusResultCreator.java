package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusResultCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int i) {
        return new StatusWithFlags[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int b = JsonUtils.validateObjectHeader(parcel);
        Status status = null;
        ParcelableFlags parcelableFlags = null;
        while (parcel.dataPosition() < b) {
            int readInt = parcel.readInt();
            switch (65535 & readInt) {
                case 1:
                    status = JsonUtils.createParcelable(parcel, readInt, Status.CREATOR);
                    break;
                case 2:
                    parcelableFlags = JsonUtils.createParcelable(parcel, readInt, ParcelableFlags.CREATOR);
                    break;
                default:
                    JsonUtils.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        JsonUtils.ensureAtEnd(parcel, b);
        return new StatusWithFlags(status, parcelableFlags);
    }
}
