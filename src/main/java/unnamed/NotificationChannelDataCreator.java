package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds NotificationChannelData objects (the alarm menu rows passed between the alarm
 * settings screens) from a Parcel.
 */
public final class NotificationChannelDataCreator implements Parcelable.Creator<NotificationChannelData>
{
    @Override
    public NotificationChannelData createFromParcel(Parcel parcel)
    {
        return new NotificationChannelData(parcel);
    }

    @Override
    public NotificationChannelData[] newArray(int size)
    {
        return new NotificationChannelData[size];
    }
}
