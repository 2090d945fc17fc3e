/*
 * Rebuilds a GoogleSignInAccount from a parcel written as a run of tagged fields. createFromParcel
 * reads the end position of this object's data from the header, then reads field headers until the
 * parcel position reaches that end. Each field's id comes from the low 16 bits of its header, and
 * the value is read with the ParcelReader method for that field's type. Unknown ids are skipped,
 * so extra fields don't stop decoding, and fields that never appear stay null or zero. The twelve
 * collected values go to the GoogleSignInAccount constructor in id order.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end marks where this object's fields stop, and the loop compares the parcel position
        // against it rather than against the parcel's total size.
        int end = ParcelReader.readHeader(parcel);
        String stringField2 = null;
        String stringField3 = null;
        String stringField4 = null;
        String stringField5 = null;
        Uri uriField6 = null;
        String stringField7 = null;
        String stringField9 = null;
        ArrayList scopeList = null;
        String stringField11 = null;
        String stringField12 = null;
        int intField1 = 0;
        long longField8 = 0;
        // Fields may come in any order; if an id repeats, the later value overwrites the earlier
        // one because each case only assigns.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Masking with 65535 keeps only the low 16 bits as the field id, so a header whose low
            // 16 bits equal 6 goes to the Uri case whatever its upper bits hold.
            switch (65535 & header) {
                case 1:
                    intField1 = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    stringField2 = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    stringField3 = ParcelReader.readString(parcel, header);
                    break;
                case 4:
                    stringField4 = ParcelReader.readString(parcel, header);
                    break;
                case 5:
                    stringField5 = ParcelReader.readString(parcel, header);
                    break;
                case 6:
                    uriField6 = ParcelReader.readParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 7:
                    stringField7 = ParcelReader.readString(parcel, header);
                    break;
                case 8:
                    longField8 = ParcelReader.readLong(parcel, header);
                    break;
                case 9:
                    stringField9 = ParcelReader.readString(parcel, header);
                    break;
                case 10:
                    scopeList = ParcelReader.readTypedList(parcel, header, Scope.CREATOR);
                    break;
                case 11:
                    stringField11 = ParcelReader.readString(parcel, header);
                    break;
                case 12:
                    stringField12 = ParcelReader.readString(parcel, header);
                    break;
                default:
                    // The header is passed along so the reader can move past a value whose id this
                    // creator does not handle.
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // After the loop, the end position goes to ParcelReader.checkEnd before the account object
        // is built.
        ParcelReader.checkEnd(parcel, end);
        return new GoogleSignInAccount(intField1, stringField2, stringField3, stringField4, stringField5, uriField6, stringField7, longField8, stringField9, scopeList, stringField11, stringField12);
    }

    @Override
    public final Object[] newArray(int i) {
        // Array of the requested size for reading Parcelable arrays; its elements start as null.
        return new GoogleSignInAccount[i];
    }
}
