// Stand-in for an internal of the measurement client library (no served library holds it under this name): only the members that EventBundle uses.
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads an {@link EventBundle} back from a parcel: the bundle that EventBundle.writeToParcel
 * writes as field 2; unknown fields are skipped.
 */
public final class EventBundleCreator implements Parcelable.Creator<EventBundle> {
    @Override
    public EventBundle createFromParcel(Parcel parcel) {
        int end = JsonUtils.validateObjectHeader(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((header & 0xffff) == 2) {
                bundle = JsonUtils.createBundle(parcel, header);
            } else {
                JsonUtils.skipUnknownField(parcel, header);
            }
        }
        JsonUtils.ensureAtEnd(parcel, end);
        return new EventBundle(bundle);
    }

    @Override
    public EventBundle[] newArray(int size) {
        return new EventBundle[size];
    }
}
