/*
 * Holds a LocationRequestInternal, a ClientIdentity list and a tag, writes them into a Parcel
 * under field ids 1 to 3 between a header begin and finish, and compares instances field by field;
 * EMPTY_LIST and DEFAULT_REQUEST are shared static constants.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public final class ParcelableRequest extends AbstractSafeParcelable {

    public static final List<ClientIdentity> EMPTY_LIST = Collections.emptyList();
    public static final LocationRequestInternal DEFAULT_REQUEST = new LocationRequestInternal(
            true,
            50L,
            0.0F,
            Long.MAX_VALUE,
            Integer.MAX_VALUE
    );

    public static final Parcelable.Creator<ParcelableRequest> CREATOR = new ParcelableRequestCreator();

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int headerStart = MiscUtils.beginObjectHeader(dest);
        // flags are passed on so the nested request is written with the same parcel flags.
        MiscUtils.writeParcelable(dest, 1, this.request, flags, false);
        MiscUtils.writeTypedList(dest, 2, this.clients, false);
        MiscUtils.writeString(dest, 3, this.tag, false);
        MiscUtils.finishObjectHeader(dest, headerStart);
    }

    public LocationRequestInternal request;
    public List<ClientIdentity> clients;

    public String tag;

    public ParcelableRequest(LocationRequestInternal request, List<ClientIdentity> clients, String tag) {
        this.request = request;
        this.clients = clients;
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof ParcelableRequest)) {
            return false;
        } else {
            ParcelableRequest other = (ParcelableRequest) object;
            // All three fields must match through MiscUtils.equal, and an object that is not a
            // ParcelableRequest is never equal.
            return MiscUtils.equal(this.request, other.request) && MiscUtils.equal(this.clients, other.clients) && MiscUtils.equal(this.tag, other.tag);
        }
    }

    @Override
    public final int hashCode() {
        // Only the request feeds the hash, so instances that differ only in clients or tag share a
        // hash code.
        return this.request.hashCode();
    }
}
