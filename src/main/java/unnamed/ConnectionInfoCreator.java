/*
 * Rebuilds a ConnectionInfo from a parcel written as a tagged object. The object header gives an
 * end position, and field headers are then read and dispatched by id until that position is
 * reached. Ids 1 to 6 fill an int, a ConnectionStatusInfo, a PendingIntent and three binders, and
 * any other id is skipped.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        PendingIntent pendingIntent = null;
        // Stays 1 if field 1 is absent, while the other fields stay null.
        int i = 1;
        int end = JsonUtils.validateObjectHeader(in);
        ConnectionStatusInfo connectionResult = null;
        IBinder iBinder = null;
        IBinder iBinder2 = null;
        IBinder iBinder3 = null;
        while (in.dataPosition() < end) {
            int readInt = in.readInt();
            // The low 16 bits of the header are the field id, so a header of 0x00040003 selects
            // case 3.
            switch (65535 & readInt) {
                case 1:
                    i = JsonUtils.readInt(in, readInt);
                    break;
                case 2:
                    connectionResult = JsonUtils.createParcelable(in, readInt, ConnectionStatusInfo.CREATOR);
                    break;
                case 3:
                    iBinder = JsonUtils.readIBinder(in, readInt);
                    break;
                case 4:
                    pendingIntent = JsonUtils.createParcelable(in, readInt, PendingIntent.CREATOR);
                    break;
                case 5:
                    iBinder2 = JsonUtils.readIBinder(in, readInt);
                    break;
                case 6:
                    iBinder3 = JsonUtils.readIBinder(in, readInt);
                    break;
                default:
                    JsonUtils.skipUnknownField(in, readInt);
                    break;
            }
        }
        JsonUtils.ensureAtEnd(in, end);
        return new ConnectionInfo(i, connectionResult, iBinder, pendingIntent, iBinder2, iBinder3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ConnectionInfo[i];
    }
}
