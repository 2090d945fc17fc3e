/*
 * Parcelable record of a remote session holding a version, a service binder, connection info and
 * two flags; each field is written with a numbered id, and CREATOR supplies SessionInfoCreator to
 * rebuild instances. Equality compares the connection info and the service interfaces obtained
 * from each binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class SessionInfo extends AbstractSafeParcelable{

    public static final Parcelable.Creator<SessionInfo> CREATOR = new SessionInfoCreator();

    public final int version;
    public IBinder binder;
    public ResultData connectionInfo;
    public boolean hasPermission;
    public boolean isPersistent;

    public SessionInfo(int version, IBinder binder, ResultData connectionInfo, boolean hasPermission, boolean isPersistent)
    {
        this.version = version;
        this.binder = binder;
        this.connectionInfo = connectionInfo;
        this.hasPermission = hasPermission;
        this.isPersistent = isPersistent;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionInfo)) {
            return false;
        }
        SessionInfo sessionInfo = (SessionInfo) obj;
        // connectionInfo must be non-null here; the binders are compared only after each is
        // converted by getServiceInterface.
        return this.connectionInfo.equals(sessionInfo.connectionInfo) && getServiceInterface().equals(sessionInfo.getServiceInterface());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The offset from beginObjectHeader must reach finishObjectHeader after every field is
        // written; the numbers 1 to 5 are the ids stored with each value.
        int beginObjectHeader = MiscUtils.beginObjectHeader(dest);
        MiscUtils.writeInt(dest, 1, this.version);
        MiscUtils.writeIBinder(dest, 2, this.binder, false);
        MiscUtils.writeParcelable(dest, 3, this.connectionInfo, flags, false);
        MiscUtils.writeBoolean(dest, 4, this.hasPermission);
        MiscUtils.writeBoolean(dest, 5, this.isPersistent);
        MiscUtils.finishObjectHeader(dest, beginObjectHeader);
    }

    public RemoteService getServiceInterface() {
        // Converts the stored binder into a RemoteService interface on each call, with no caching.
        return RemoteService.Stub.asInterface(this.binder);
    }
}
