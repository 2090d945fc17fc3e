/*
 * Rebuilds LocationSettingsStates from a Parcel holding up to six boolean fields. Reading runs
 * from the header's end position, masks each field's int to its id, skips unknown ids and checks
 * that it ended exactly at the end position. Any missing flag stays false.
 */
package unnamed;

import com.google.android.gms.location.LocationSettingsStates;

import android.os.Parcel;
import android.os.Parcelable;

public final class FlagsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int e = JsonUtils.validateObjectHeader(parcel);
        boolean a1 = false;
        boolean a2 = false;
        boolean a3 = false;
        boolean a4 = false;
        boolean a5 = false;
        boolean a6 = false;
        while (parcel.dataPosition() < e) {
            int d = parcel.readInt();
            switch (65535 & d) {
                case 1:
                    a6 = JsonUtils.readBoolean(parcel, d);
                    break;
                case 2:
                    a5 = JsonUtils.readBoolean(parcel, d);
                    break;
                case 3:
                    a1 = JsonUtils.readBoolean(parcel, d);
                    break;
                case 4:
                    a4 = JsonUtils.readBoolean(parcel, d);
                    break;
                case 5:
                    a3 = JsonUtils.readBoolean(parcel, d);
                    break;
                case 6:
                    a2 = JsonUtils.readBoolean(parcel, d);
                    break;
                default:
                    JsonUtils.skipUnknownField(parcel, d);
                    break;
            }
        }
        JsonUtils.ensureAtEnd(parcel, e);
        // Despite the local names, field id n always ends up as constructor argument n: id 1 is
        // stored in a6, which is passed first.
        return new LocationSettingsStates(a6, a5, a1, a4, a3, a2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationSettingsStates[size];
    }
}
