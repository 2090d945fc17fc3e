/*
 * Rebuilds a Status from a parcel laid out as tagged fields. The low 16 bits of each field header
 * pick the field: 1 is the status code, 2 the message, 3 the pending intent and 1000 the version.
 * Unknown ids are skipped, and missing fields stay 0 or null.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = MiscUtils.readHeader(parcel);
        int version = 0;
        String message = null;
        PendingIntent pendingIntent = null;
        int statusCode = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (0xFFFF & header) {
                default: {
                    MiscUtils.skipUnknown(parcel, header);
                    continue;
                }
                // The version id is 1000, yet the value is still read in whatever order it appears
                // in the parcel.
                case 1000: {
                    version = MiscUtils.readInt(parcel, header);
                    continue;
                }
                case 3: {
                    pendingIntent = MiscUtils.readParcelable(parcel, header, PendingIntent.CREATOR);
                    continue;
                }
                case 2: {
                    message = MiscUtils.readString(parcel, header);
                    continue;
                }
                case 1: {
                    statusCode = MiscUtils.readInt(parcel, header);
                }
            }
        }
        MiscUtils.finishHeader(parcel, end);
        // The version goes first and the status code second, an order different from the field
        // ids.
        return new Status(version, statusCode, message, pendingIntent);
    }
    
    @Override
    public final Object[] newArray(final int n) {
        // Typed array needed when Status objects travel in parcel arrays.
        return new Status[n];
    }
}
