/*
 * Rebuilds a ClientIdentity from a parcel by reading a header that gives the end position, then
 * looping over tagged fields until that position is reached. Field 1 is read as the int and field
 * 2 as the string, and any other field is skipped. The end is then checked before the object is
 * built.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.ClientIdentity;

public final class ClientIdentityCreator implements Parcelable.Creator
{
    @Override
    public final Object[] newArray(int size)
    {
        return new ClientIdentity[size];
    }
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = JsonUtils.readHeader(parcel);
        // Fields missing from the parcel keep these defaults of 0 and null, and the constructor
        // still receives them.
        int intValue = 0;
        String stringValue = null;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the field id is kept in the low 16 bits of the header
            int fieldId = header & ((1 << 16) - 1);
            // When a field id appears twice, the later value overwrites the earlier one.
            if(fieldId != 1) {
                if(fieldId != 2)
                    JsonUtils.skipField(parcel, header);
                else
                    stringValue = JsonUtils.readString(parcel, header);
            } else {
                intValue = JsonUtils.readInt(parcel, header);
            }
        }
        JsonUtils.finish(parcel, end);
        return new ClientIdentity(intValue, stringValue);
    }
}
