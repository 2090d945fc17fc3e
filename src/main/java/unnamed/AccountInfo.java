/*
 * Holds three immutable strings and writes them into a Parcel in the safe-parcelable layout: a
 * header is opened, each string is written under a numeric field id, and the header is closed,
 * while CREATOR builds instances back from a Parcel.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountInfo extends AbstractSafeParcelable {

    public static final Parcelable.Creator<AccountInfo> CREATOR = new AccountInfoCreator();

    @Override public final void writeToParcel(Parcel dest, int flags) {
        // The position returned here must be handed to finishObjectHeader after the last field is
        // written.
        int headerStart = JsonUtils.beginObjectHeader(dest);
        JsonUtils.writeString(dest, 1, this.packageName, false);
        JsonUtils.writeString(dest, 2, this.tokenId, false);
        // The ids follow neither field nor constructor order: packageName is 1, tokenId 2,
        // accountName 5, with 3 and 4 unused, and whatever reads the parcel must use the same ids.
        JsonUtils.writeString(dest, 5, this.accountName, false);
        JsonUtils.finishObjectHeader(dest, headerStart);
    }

    public final String accountName;
    public final String packageName;
    public final String tokenId;

    public AccountInfo(String accountName, String packageName, String tokenId) {
        this.accountName = accountName;
        this.packageName = packageName;
        this.tokenId = tokenId;
    }
}
