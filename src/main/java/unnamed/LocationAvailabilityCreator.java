/*
 * Rebuilds a LocationAvailability from a parcel written as tagged fields, and creates arrays of it
 * for the Parcelable framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationAvailability;

public final class LocationAvailabilityCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // The header read gives the end position of this object's data; fields are read until that
    // position, which is then passed to checkEnd.
    int validate = JsonUtils.validateHeader(parcel);
    int dexCount = 1;
    int fieldNumberCount = 1;
    long elementOffset = 0L;
    int index = 1000;
    LocationStatus[] folds = null;
    while (parcel.dataPosition() < validate) {
      int nextDexOffset = parcel.readInt();
      // The low 16 bits of each field header select the field. Unknown fields are skipped, and
      // absent fields keep the defaults set above.
      switch (65535 & nextDexOffset) {
        case 1:
          dexCount = JsonUtils.readIntField(parcel, nextDexOffset);
          break;
        case 2:
          fieldNumberCount = JsonUtils.readIntField(parcel, nextDexOffset);
          break;
        case 3:
          elementOffset = JsonUtils.readLongField(parcel, nextDexOffset);
          break;
        case 4:
          index = JsonUtils.readIntField(parcel, nextDexOffset);
          break;
        case 5:
          folds = JsonUtils.readTypedArray(parcel, nextDexOffset, LocationStatus.CREATOR);
          break;
        default:
          JsonUtils.skipField(parcel, nextDexOffset);
          break;
      }
    }
    JsonUtils.checkEnd(parcel, validate);
    return new LocationAvailability(index, dexCount, fieldNumberCount, elementOffset, folds);
  }

  @Override
  public final Object[] newArray(int size) {
    return new LocationAvailability[size];
  }
}
