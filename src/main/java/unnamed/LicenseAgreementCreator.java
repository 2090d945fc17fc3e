/*
 * Each LicenseAgreement is built through its own Parcel constructor, which reads the fields back
 * from the parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds LicenseAgreement objects from a Parcel.
 */
public final class LicenseAgreementCreator implements Parcelable.Creator<LicenseAgreement> {

    @Override
    public LicenseAgreement createFromParcel(Parcel parcel) {
        return new LicenseAgreement(parcel);
    }

    @Override
    public LicenseAgreement[] newArray(int size) {
        // Every slot of the new array starts as null.
        return new LicenseAgreement[size];
    }
}
