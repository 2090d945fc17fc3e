/*
 * Rebuilds a GetServiceRequest from a Parcel. validateObjectHeader returns the end position of the
 * object, and fields are read until that position is reached. Each field starts with an int whose
 * low 16 bits hold the field id; the whole int is passed to the JsonUtils reader, which takes in
 * the value. Fields that are not present keep their defaults of 0, null or false. ensureAtEnd then
 * checks that reading finished exactly at the end position. newArray supplies typed arrays of the
 * same class.
 */
package unnamed;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

public final class ClientSettingsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int w = JsonUtils.validateObjectHeader(parcel);
        int i = 0;
        int j = 0;
        int k = 0;
        String str = null;
        IBinder iBinder = null;
        Scope[] scopeArr = null;
        Bundle bundle = null;
        Account account = null;
        Feature[] featureArr = null;
        Feature[] featureArr2 = null;
        boolean z = false;
        while (parcel.dataPosition() < w) {
            int v = parcel.readInt();
            // Masking with 65535 keeps only the id, so ids 1 to 8 and 10 to 12 map to the
            // constructor's arguments in order.
            switch (65535 & v) {
                case 1:
                    i = JsonUtils.readInt(parcel, v);
                    break;
                case 2:
                    j = JsonUtils.readInt(parcel, v);
                    break;
                case 3:
                    k = JsonUtils.readInt(parcel, v);
                    break;
                case 4:
                    str = JsonUtils.createString(parcel, v);
                    break;
                case 5:
                    iBinder = JsonUtils.readIBinder(parcel, v);
                    break;
                case 6:
                    scopeArr = JsonUtils.createTypedArray(parcel, v, Scope.CREATOR);
                    break;
                case 7:
                    bundle = JsonUtils.createBundle(parcel, v);
                    break;
                case 8:
                    account = JsonUtils.createParcelable(parcel, v, Account.CREATOR);
                    break;
                case 10:
                    featureArr = JsonUtils.createTypedArray(parcel, v, Feature.CREATOR);
                    break;
                case 11:
                    featureArr2 = JsonUtils.createTypedArray(parcel, v, Feature.CREATOR);
                    break;
                case 12:
                    z = JsonUtils.readBoolean(parcel, v);
                    break;
                // Unrecognized ids, including 9, are skipped, so extra fields from a sender do not
                // break parsing.
                default:
                    JsonUtils.skipUnknownField(parcel, v);
                    break;
            }
        }
        JsonUtils.ensureAtEnd(parcel, w);
        return new GetServiceRequest(i, j, k, str, iBinder, scopeArr, bundle, account, featureArr, featureArr2, z);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GetServiceRequest[size];
    }
}
