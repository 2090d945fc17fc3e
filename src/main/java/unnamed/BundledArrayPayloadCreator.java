/*
 * Rebuilds a BundledArrayPayload from a parcel by walking its fields up to the end position that
 * header validation returns. Field 1 becomes a Bundle and field 2 becomes a Feature array; other
 * ids are skipped. Any field that is absent stays null.
 */
package unnamed;

import com.google.android.gms.common.Feature;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundledArrayPayloadCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new BundledArrayPayload[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int position = JsonUtils.validateObjectHeader(parcel);
        Bundle bundle = null;
        Feature[] nullable = null;
        while (parcel.dataPosition() < position) {
            int header = parcel.readInt();
            // The low 16 bits of the header pick the field; for example, header 0x00080002 gives 2
            // and is read as the Feature array.
            switch (65535 & header) {
                case 1:
                    bundle = JsonUtils.createBundle(parcel, header);
                    break;
                case 2:
                    nullable = JsonUtils.createTypedArray(parcel, header, Feature.CREATOR);
                    break;
                default:
                    JsonUtils.skipUnknownField(parcel, header);
                    break;
            }
        }
        JsonUtils.ensureAtEnd(parcel, position);
        return new BundledArrayPayload(bundle, nullable);
    }
}
