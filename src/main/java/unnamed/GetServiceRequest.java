/*
 * Parcelable request naming the service a client asks for, together with its package, account,
 * scopes, extras and feature lists. The one-argument constructor fills defaults for a new request.
 * The full constructor rebuilds a request from its fields and, for versions below 2, resolves the
 * account from the accessor binder. writeToParcel writes every field under a numbered id inside
 * one object header, and CREATOR is the factory the platform uses to read a request back.
 */
package unnamed;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.AccountAccessor;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class GetServiceRequest extends AbstractSafeParcelable {
    /**
     * New request at version 4 that uses the default account; package name, scopes and the other
     * object fields stay null until the caller sets them.
     */
    public GetServiceRequest(int serviceId) {
        this.version = 4;
        // client version code
        this.clientVersion = 12451000;
        this.serviceId = serviceId;
        useDefaultAccount = true;
    }

    public final int version;

    public final int serviceId;

    public int clientVersion;

    public String packageName;

    public IBinder accountAccessor;

    public Scope[] scopes;

    public Bundle extras;

    public Account account;

    public Feature[] requiredFeatures;

    public Feature[] optionalFeatures;

    public boolean useDefaultAccount;

    public static final Parcelable.Creator<GetServiceRequest> CREATOR = new ClientSettingsCreator();

    public GetServiceRequest(
            int version,
            int serviceId,
            int clientVersion,
            String packageName,
            IBinder accountAccessor,
            Scope[] scopes,
            Bundle extras,
            Account account,
            Feature[] requiredFeatures,
            Feature[] optionalFeatures,
            boolean useDefaultAccount) {

        this.version = version;
        this.serviceId = serviceId;
        this.clientVersion = clientVersion;
        if ("com.google.android.gms".equals(packageName)) {
            this.packageName = "com.google.android.gms";
        } else {
            this.packageName = packageName;
        }

        // Requests older than version 2 carry only the accessor binder, so the account is read
        // from it and accountAccessor stays null; a null binder gives a null account.
        if (version < 2) {
            this.account = accountAccessor != null
                    ? AccountAccessor.getAccountBinderSafe(IAccountAccessor.Stub.asInterface(accountAccessor))
                    : null;
        } else {
            this.accountAccessor = accountAccessor;
            this.account = account;
        }

        this.scopes = scopes;
        this.extras = extras;
        this.requiredFeatures = requiredFeatures;
        this.optionalFeatures = optionalFeatures;
        this.useDefaultAccount = useDefaultAccount;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // The returned header position is handed to finishObjectHeader, so every field write must
        // happen between the two calls.
        int objectHeader = JsonUtils.beginObjectHeader(parcel);
        // Each field is tagged with its id, and a reader matches fields by these ids, so an id or
        // type changed here must change in the reader too.
        JsonUtils.writeInt(parcel, 1, this.version);
        JsonUtils.writeInt(parcel, 2, this.serviceId);
        JsonUtils.writeInt(parcel, 3, this.clientVersion);
        JsonUtils.writeString(parcel, 4, this.packageName, false);
        JsonUtils.writeBinder(parcel, 5, this.accountAccessor, false);
        JsonUtils.writeArray(parcel, 6, this.scopes, flag, false);
        JsonUtils.writeBundle(parcel, 7, this.extras, false);
        JsonUtils.writeParcelable(parcel, 8, this.account, flag, false);
        JsonUtils.writeArray(parcel, 10, this.requiredFeatures, flag, false);
        JsonUtils.writeArray(parcel, 11, this.optionalFeatures, flag, false);
        JsonUtils.writeBoolean(parcel, 12, this.useDefaultAccount);
        JsonUtils.finishObjectHeader(parcel, objectHeader);
    }
}
