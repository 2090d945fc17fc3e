/*
 * Rebuilds an AuthRequestParcelable from a Parcel by reading tagged fields until the end position
 * returned by readHeader. Fields 1 to 3 are integers and field 4 is a Scope array; other ids are
 * skipped. Integers that are absent stay 0 and the array stays null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ScopeListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = JsonUtils.readHeader(parcel);
        int field1 = 0;
        int field3 = 0;
        Scope[] scopeArr = null;
        int field2 = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header int select the field, and the whole int goes to the
            // reader.
            int fieldId = 65535 & readInt;
            if (fieldId == 1) {
                field1 = JsonUtils.readInteger(parcel, readInt);
            } else if (fieldId == 2) {
                field2 = JsonUtils.readInteger(parcel, readInt);
            } else if (fieldId == 3) {
                field3 = JsonUtils.readInteger(parcel, readInt);
            } else if (fieldId != 4) {
                JsonUtils.skipField(parcel, readInt);
            } else {
                scopeArr = JsonUtils.readTypedArray(parcel, readInt, Scope.CREATOR);
            }
        }
        JsonUtils.finishHeader(parcel, validateObjectHeader);
        // Arguments are passed as field1, field2, field3, then the array, whatever order the
        // fields appeared in the parcel.
        return new AuthRequestParcelable(field1, field2, field3, scopeArr);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AuthRequestParcelable[i];
    }
}
