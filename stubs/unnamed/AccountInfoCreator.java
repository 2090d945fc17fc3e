// Stand-in for an internal of the Play services client library (no served library holds it under this name): only the members that AccountInfo and LocationRequestParcelCreator use.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads an {@link AccountInfo} back from a parcel: the strings that AccountInfo.writeToParcel
 * writes as fields 1 (package name), 2 (token id) and 5 (account name); unknown fields are
 * skipped.
 */
public final class AccountInfoCreator implements Parcelable.Creator<AccountInfo> {
    @Override
    public AccountInfo createFromParcel(Parcel parcel) {
        int end = JsonUtils.validateObjectHeader(parcel);
        String packageName = null;
        String tokenId = null;
        String accountName = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (header & 0xffff) {
                case 1:
                    packageName = JsonUtils.createString(parcel, header);
                    break;
                case 2:
                    tokenId = JsonUtils.createString(parcel, header);
                    break;
                case 5:
                    accountName = JsonUtils.createString(parcel, header);
                    break;
                default:
                    JsonUtils.skipUnknownField(parcel, header);
                    break;
            }
        }
        JsonUtils.ensureAtEnd(parcel, end);
        return new AccountInfo(accountName, packageName, tokenId);
    }

    @Override
    public AccountInfo[] newArray(int size) {
        return new AccountInfo[size];
    }
}
