/*
 * Holds a Bundle and a Feature array and writes them into a Parcel as a safe-parcelable object,
 * with the extras under field id 1 and the items under field id 2; CREATOR rebuilds instances from
 * a Parcel.
 */
package unnamed;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundledArrayPayload extends AbstractSafeParcelable {

    public static final Parcelable.Creator<BundledArrayPayload> CREATOR = new BundledArrayPayloadCreator();

    public Bundle extras;

    public Feature[] items;

    public BundledArrayPayload(Bundle extras, Feature[] items) {
        this.extras = extras;
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The header must be begun before any field is written and finished with its returned
        // start position after the last one.
        int start = JsonUtils.beginObjectHeader(parcel);
        JsonUtils.writeBundle(parcel, 1, this.extras, false);
        JsonUtils.writeTypedArray(parcel, 2, this.items, i, false);
        JsonUtils.finishObjectHeader(parcel, start);
    }

    public BundledArrayPayload() {
    }

}
