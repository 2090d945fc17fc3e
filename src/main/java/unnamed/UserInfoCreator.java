/*
 * Rebuilds a UserInfo from one string read off a parcel, and makes UserInfo arrays of the
 * requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserInfoCreator implements Parcelable.Creator<Object> {
    @Override
    public Object createFromParcel(Parcel in) {
        // Reads exactly one string, so the writer must have written the user id as a single string
        // first.
        String userid = in.readString();

        return new UserInfo(userid);
    }

    @Override
    public Object[] newArray(int size) {
        return new UserInfo[size];
    }
}
