/*
 * Parcelable holder for notification channel settings. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, and CREATOR builds instances from parcels.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationChannelData implements Parcelable {
  public static final Creator<NotificationChannelData> CREATOR = new NotificationChannelDataCreator();
  public String channelId;
  public String description;
  public String groupId;
  public String name;
  public String sound;
  public String soundUri;
  public int importance;
  public boolean showBadge;
  public boolean lightsEnabled;

  public NotificationChannelData() {
  }

  public void setSoundUri(String str) {
    soundUri = str;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(channelId);
    // Booleans are written as bytes 1 or 0 and read back as true for any nonzero byte.
    dest.writeByte((byte) (showBadge ? 1 : 0));
    dest.writeString(name);
    dest.writeString(description);
    dest.writeByte((byte) (lightsEnabled ? 1 : 0));
    dest.writeString(sound);
    dest.writeString(soundUri);
    dest.writeString(groupId);
    dest.writeInt(importance);
  }

  /**
   * Reads in exactly the order writeToParcel writes, so any change must be made in both places.
   */
  public NotificationChannelData(Parcel in) {
    channelId = in.readString();
    showBadge = in.readByte() != 0;
    name = in.readString();
    description = in.readString();
    lightsEnabled = in.readByte() != 0;
    sound = in.readString();
    soundUri = in.readString();
    groupId = in.readString();
    importance = in.readInt();
  }
}
