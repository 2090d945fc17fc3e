/*
 * Holds an account sign-in request as four final values (version code, Account, request code and
 * GoogleSignInAccount) and writes them to a Parcel as tagged fields numbered 1 to 4. Reading a
 * parcel back goes through the static CREATOR, an AuthAccountCreator.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class AccountSignInParcel extends AbstractSafeParcelable {

    public final static Parcelable.Creator<AccountSignInParcel> CREATOR = new AuthAccountCreator();

    public final int versionCode;

    public final Account account;

    public final int requestCode;

    public final GoogleSignInAccount signInAccount;

    public AccountSignInParcel(int versionCode, Account account, int requestCode, GoogleSignInAccount signInAccount) {
        this.versionCode = versionCode;
        this.account = account;
        this.requestCode = requestCode;
        this.signInAccount = signInAccount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The position returned here is handed to finishObjectHeader at the end, so every field
        // write must sit between these two calls.
        final int headerStart = JsonUtils.beginObjectHeader(dest);
        JsonUtils.writeInt(dest, 1, this.versionCode);
        // The field numbers must match the ones the reading side expects.
        JsonUtils.writeParcelable(dest, 2, this.account, flags, false);
        JsonUtils.writeInt(dest, 3, this.requestCode);
        JsonUtils.writeParcelable(dest, 4, this.signInAccount, flags, false);
        JsonUtils.finishObjectHeader(dest, headerStart);
    }
}
