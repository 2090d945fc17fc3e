/*
 * Carries six boolean flags that are fixed at construction. They are written to a parcel as one
 * tagged object, each under its own id from 1 to 6, and CREATOR rebuilds instances from that form.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelableFlags extends AbstractSafeParcelable {
    public final boolean flag1;
    public final boolean flag2;
    public final boolean flag3;
    public final boolean flag4;
    public final boolean flag5;
    public final boolean flag6;

    public ParcelableFlags(boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6) {
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.flag4 = flag4;
        this.flag5 = flag5;
        this.flag6 = flag6;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned position is needed by finishObjectHeader to close the object, so every
        // field must be written between the two calls.
        int a = JsonUtils.beginObjectHeader(parcel);
        JsonUtils.writeBoolean(parcel, 1, flag1);
        JsonUtils.writeBoolean(parcel, 2, flag2);
        JsonUtils.writeBoolean(parcel, 3, flag3);
        JsonUtils.writeBoolean(parcel, 4, flag4);
        JsonUtils.writeBoolean(parcel, 5, flag5);
        JsonUtils.writeBoolean(parcel, 6, flag6);
        JsonUtils.finishObjectHeader(parcel, a);
    }

    public static final Parcelable.Creator<ParcelableFlags> CREATOR = new FlagsCreator();
}
