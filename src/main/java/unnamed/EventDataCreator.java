package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class EventDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = MiscUtils.readHeader(parcel);
        long firstValue = 0L;
        long secondValue = 0L;
        String firstText = null;
        String secondText = null;
        String thirdText = null;
        Bundle bundle = null;
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            switch (0xFFFF & header) {
                default: {
                    MiscUtils.skipUnknown(parcel, header);
                    continue;
                }
                case 7: {
                    bundle = MiscUtils.readBundle(parcel, header);
                    continue;
                }
                case 6: {
                    thirdText = MiscUtils.readString(parcel, header);
                    continue;
                }
                case 5: {
                    secondText = MiscUtils.readString(parcel, header);
                    continue;
                }
                case 4: {
                    firstText = MiscUtils.readString(parcel, header);
                    continue;
                }
                case 3: {
                    flag = MiscUtils.readBoolean(parcel, header);
                    continue;
                }
                case 2: {
                    secondValue = MiscUtils.readLong(parcel, header);
                    continue;
                }
                case 1: {
                    firstValue = MiscUtils.readLong(parcel, header);
                }
            }
        }
        MiscUtils.finishHeader(parcel, end);
        return new EventData(firstValue, secondValue, flag, firstText, secondText, thirdText, bundle);
    }
    
    @Override
    public final Object[] newArray(final int n) {
        return new EventData[n];
    }
}
