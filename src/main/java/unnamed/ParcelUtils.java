/*
 * Parcel helpers that store a boolean as an int: writeTrue writes 1, and readBoolean treats any
 * nonzero int as true.
 */
package unnamed;

import android.os.Parcel;

public class ParcelUtils 
{
    public static void writeTrue(Parcel parcel) {
        parcel.writeInt(1);
    }

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    static {
        ParcelUtils.class.getClassLoader();
    }
    
}
