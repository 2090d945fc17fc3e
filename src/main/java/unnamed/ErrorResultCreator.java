package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ErrorResultCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new ResultData[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int b = ParcelReader.validateObjectHeader(parcel);
        int i = 0;
        int i2 = 0;
        PendingIntent pendingIntent = null;
        String str = null;
        while (parcel.dataPosition() < b) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case '\u0001':
                    i2 = ParcelReader.readInt(parcel, readInt);
                    break;
                case '\u0002':
                    i = ParcelReader.readInt(parcel, readInt);
                    break;
                case '\u0003':
                    pendingIntent = ParcelReader.createParcelable(parcel, readInt, PendingIntent.CREATOR);
                    break;
                case '\u0004':
                    str = ParcelReader.createString(parcel, readInt);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, b);
        return new ResultData(i2, i, pendingIntent, str);
    }
}
