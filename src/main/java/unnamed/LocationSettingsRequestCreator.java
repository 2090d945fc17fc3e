/*
 * Rebuilds a LocationRequestWrapper from a parcel written as one header-delimited object made of
 * tagged fields. Each field header's low 16 bits pick the field: known ids fill locals and unknown
 * ids are skipped. Any field that is absent keeps its default, which is the default client list,
 * false for the flags and null for the request and strings.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.location.LocationRequest;

import java.util.List;

/**
 * A {@link Parcelable.Creator} that deals with {@link LocationRequestWrapper}s.
 */
public final class LocationSettingsRequestCreator implements Parcelable.Creator {

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the parcel position where this object ends; the loop reads fields
        // until it reaches that position, and the position is then passed to ensureAtEnd.
        int end = JsonUtils.validateObjectHeader(parcel);
        List clients = LocationRequestWrapper.DEFAULT_CLIENTS;
        boolean firstFlag = false;
        boolean secondFlag = false;
        boolean thirdFlag = false;
        LocationRequest locationRequest = null;
        String firstText = null;
        String secondText = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Masking with 65535 keeps only the low 16 bits as the field id, so a header of
            // 0x00040007 selects case 7; the full header still goes to the read helpers.
            switch (65535 & header) {
                case 1:
                    locationRequest = JsonUtils.createParcelable(parcel, header, LocationRequest.CREATOR);
                    break;
                case 5:
                    clients = JsonUtils.createTypedList(parcel, header, ClientIdentity.CREATOR);
                    break;
                case 6:
                    firstText = JsonUtils.createString(parcel, header);
                    break;
                case 7:
                    firstFlag = JsonUtils.readBoolean(parcel, header);
                    break;
                case 8:
                    secondFlag = JsonUtils.readBoolean(parcel, header);
                    break;
                case 9:
                    thirdFlag = JsonUtils.readBoolean(parcel, header);
                    break;
                case 10:
                    secondText = JsonUtils.createString(parcel, header);
                    break;
                default:
                    JsonUtils.skipUnknownField(parcel, header);
                    break;
            }
        }
        JsonUtils.ensureAtEnd(parcel, end);
        return new LocationRequestWrapper(locationRequest, clients, firstText, firstFlag, secondFlag, thirdFlag, secondText);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object[] newArray(int size) {
        // Creates an empty typed array of the given size for holding wrappers.
        return new LocationRequestWrapper[size];
    }
}
