/*
 * Holds a user name, compares and hashes by it, and writes it to a parcel as a single string.
 * CREATOR comes from UserInfoCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user a sensor belongs to in the sensor library, known by name. Parcelled as that name.
 */
public final class UserInfo implements Parcelable
{
    public static final Parcelable.Creator<Object> CREATOR = new UserInfoCreator();

    public final String name;

    public UserInfo(String name)
    {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }

        UserInfo other = (UserInfo) obj;
        // Null-safe: two instances whose names are both null are equal. This matches hashCode,
        // which gives 0 for a null name.
        return name == null ? other.name == null : name.equals(other.name);
    }

    @Override
    public int hashCode()
    {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name);
    }
}
