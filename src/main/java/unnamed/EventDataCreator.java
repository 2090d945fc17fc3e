/*
 * Rebuilds an EventData object from a parcel laid out as tagged fields. The loop reads fields
 * until the end position given by the header. The low 16 bits of each field header select which
 * constructor argument it fills, and unknown ids are skipped. Fields that never appear keep their
 * defaults: 0, false or null.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class EventDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = JsonUtils.readHeader(parcel);
        long firstValue = 0L;
        long secondValue = 0L;
        String firstText = null;
        String secondText = null;
        String thirdText = null;
        Bundle bundle = null;
        boolean flag = false;
        // Fields may come in any order. A header whose low 16 bits are 4, for example, fills
        // firstText wherever it appears.
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            switch (0xFFFF & header) {
                default: {
                    // Skipping unknown ids lets a parcel that carries extra fields still be read.
                    JsonUtils.skipUnknownField(parcel, header);
                    continue;
                }
                case 7: {
                    bundle = JsonUtils.createBundle(parcel, header);
                    continue;
                }
                case 6: {
                    thirdText = JsonUtils.readString(parcel, header);
                    continue;
                }
                case 5: {
                    secondText = JsonUtils.readString(parcel, header);
                    continue;
                }
                case 4: {
                    firstText = JsonUtils.readString(parcel, header);
                    continue;
                }
                case 3: {
                    flag = JsonUtils.readBoolean(parcel, header);
                    continue;
                }
                case 2: {
                    secondValue = JsonUtils.readLong(parcel, header);
                    continue;
                }
                case 1: {
                    firstValue = JsonUtils.readLong(parcel, header);
                }
            }
        }
        // Called with the same end position that readHeader returned, after the loop has consumed
        // every field.
        JsonUtils.finishHeader(parcel, end);
        return new EventData(firstValue, secondValue, flag, firstText, secondText, thirdText, bundle);
    }
    
    @Override
    public final Object[] newArray(final int n) {
        // Creates the typed array that Parcelable arrays need.
        return new EventData[n];
    }
}
