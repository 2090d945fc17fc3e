/*
 * Holds a versioned request (mode, flags and a scope array) and flattens it into a Parcel using
 * SafeParcel field ids 1 to 4. Reading it back is left to ScopeListCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class AuthRequestParcelable extends AbstractSafeParcelable {

    public static final Parcelable.Creator<AuthRequestParcelable> CREATOR = new ScopeListCreator();

    public final int version;

    public final int mode;

    public final int flags;

    @Deprecated
    public final Scope[] scopes;

    public AuthRequestParcelable(int version, int action,
                                 int flags,
                                 Scope[] scopes
    ) {
        this.version = version;
        // The constructor's action argument is stored as mode.
        this.mode = action;
        this.flags = flags;
        this.scopes = scopes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The header reserves space for the object's total size, and finishObjectHeader fills it
        // in once all fields are written.
        int size = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, this.version);
        SafeParcelWriter.writeInt(dest, 2, this.mode);
        SafeParcelWriter.writeInt(dest, 3, this.flags);
        // With writeNull false, a null scopes array is left out of the parcel instead of being
        // written as null.
        SafeParcelWriter.writeTypedArray(dest, 4, this.scopes, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, size);
    }
}
