/*
 * Describes one license agreement and records which version the user accepted, and in which
 * language. These are stored in the private licenseAgreements SharedPreferences file under the
 * identifier and under the identifier plus _language. It is Parcelable, writing and reading its
 * six fields in one fixed order.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class LicenseAgreement implements ParcelableModel {
    public final int title;
    public final String identifier;
    public final int minVersion;
    public final int maxVersion;
    public final int flags;
    public final String languageKey;

    /**
     * This form sets maxVersion to 0. The other constructor takes it explicitly.
     */
    public LicenseAgreement(String identifier, int title, int minVersion, int flags) {
        this.identifier = identifier;
        this.title = title;
        this.minVersion = minVersion;
        this.maxVersion = 0;
        this.flags = flags;
        this.languageKey = Strings.concatTwo(identifier, "_language");
    }

    public LicenseAgreement(String identifier, int title, int minVersion, int maxVersion, int flags) {
        this.identifier = identifier;
        this.title = title;
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
        this.flags = flags;
        this.languageKey = Strings.concatTwo(identifier, "_language");
    }

    /**
     * Returns 0 when nothing was saved, so this alone cannot tell a stored 0 from no acceptance.
     * isAccepted checks whether the key is present instead.
     */
    public int getAcceptedVersion(Context context) {
        return context.getSharedPreferences("licenseAgreements", Context.MODE_PRIVATE)
                .getInt(this.identifier, 0);
    }

    public boolean isAccepted(Context context) {
        return context.getSharedPreferences("licenseAgreements", Context.MODE_PRIVATE)
                .contains(this.identifier);
    }

    /**
     * Removes both keys together. apply updates the in-memory preferences at once and writes to
     * disk asynchronously.
     */
    public void clearAgreement(Context context) {
        context.getSharedPreferences("licenseAgreements", Context.MODE_PRIVATE)
                .edit().remove(this.identifier).remove(this.languageKey).apply();
    }

    public void saveAgreement(Context context, int version, String language) {
        context.getSharedPreferences("licenseAgreements", Context.MODE_PRIVATE)
                .edit().putInt(this.identifier, version).putString(this.languageKey, language).apply();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and takes languageKey from
     * the parcel rather than rebuilding it. Changing one order without the other scrambles the
     * restored fields.
     */
    public LicenseAgreement(Parcel in) {
        this.identifier = in.readString();
        this.title = in.readInt();
        this.minVersion = in.readInt();
        this.maxVersion = in.readInt();
        this.flags = in.readInt();
        this.languageKey = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<LicenseAgreement> CREATOR = new LicenseAgreementCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.identifier);
        parcel.writeInt(this.title);
        parcel.writeInt(this.minVersion);
        parcel.writeInt(this.maxVersion);
        parcel.writeInt(this.flags);
        parcel.writeString(this.languageKey);
    }
}
