package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Rebuilds an AccountSignInParcel from a field-tagged Parcel. The value from
 * JsonUtils.validateObjectHeader serves as the end offset of the object, and fields are read until
 * the parcel position reaches it. The low 16 bits of each header int give the field id: 1 and 3
 * are ints, 2 is an Account and 4 is a GoogleSignInAccount. Unknown ids are skipped, so data with
 * extra fields still parses, and absent fields stay 0 or null. ensureAtEnd then checks the
 * position against that end offset.
 */
public final class AuthAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = JsonUtils.validateObjectHeader(parcel);
        GoogleSignInAccount googleSignInAccount = null;
        Account account = null;
        int i = 0;
        int i2 = 0;

        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = parcel.readInt();
            int fieldId = 0xffff & readHeader;
            if (fieldId == 1) {
                i2 = JsonUtils.readInt(parcel, readHeader);
            } else if (fieldId == 2) {
                account = JsonUtils.createParcelable(parcel, readHeader, Account.CREATOR);
            } else if (fieldId == 3) {
                i = JsonUtils.readInt(parcel, readHeader);
            } else if (fieldId != 4) {
                JsonUtils.skipUnknownField(parcel, readHeader);
            } else {
                googleSignInAccount = JsonUtils.createParcelable(parcel, readHeader, GoogleSignInAccount.CREATOR);
            }
        }
        JsonUtils.ensureAtEnd(parcel, validateObjectHeader);
        // Field 1 goes first and field 3 third in the constructor, matching their ids rather than
        // the order of the local variables.
        return new AccountSignInParcel(i2, account, i, googleSignInAccount);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AccountSignInParcel[i];
    }
}
