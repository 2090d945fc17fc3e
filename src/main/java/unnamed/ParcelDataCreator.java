/*
 * Rebuilds a ParcelData from a parcel that holds a sequence of tagged fields. The end position is
 * read first. Each field header is then read and dispatched on its low 16 bits, the field id:
 * known ids are read into local variables and unknown ones are skipped, so a missing field keeps
 * its default. After checking that reading stopped at the end position, the collected values are
 * passed to the ParcelData constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final public class ParcelDataCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      // End position of this object's data; the loop below stops once the parcel position reaches
      // it.
      int end = JsonUtils.readObjectEnd(parcel);
      long field7 = 0L;
      int field15 = 0;
      String field2 = null;
      String field3 = null;
      String field4 = null;
      String field5 = null;
      String field8 = null;
      String field12 = null;
      String field19 = null;
      Boolean field21 = null;
      ArrayList field23 = null;
      String field24 = null;
      boolean field10 = false;
      boolean field18 = false;
      boolean field16 = true;
      long field22 = 0L;
      long field14 = 0L;
      long field6 = 0L;
      long field13 = 0L;
      // field11 defaults to -2147483648, the smallest int value widened to long, and field16,
      // field17 and field9 default to true. Every other value defaults to zero, false or null when
      // its id is absent.
      long field11 = -2147483648L;
      boolean field17 = true;
      boolean field9 = true;

      while(parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // The low 16 bits of the header hold the field id, while the whole header still goes to
         // each reader. If an id appears twice, the later value wins.
         switch (65535 & header) {
            case 2:
               field2 = JsonUtils.readString(parcel, header);
               break;
            case 3:
               field3 = JsonUtils.readString(parcel, header);
               break;
            case 4:
               field4 = JsonUtils.readString(parcel, header);
               break;
            case 5:
               field5 = JsonUtils.readString(parcel, header);
               break;
            case 6:
               field6 = JsonUtils.readLong(parcel, header);
               break;
            case 7:
               field7 = JsonUtils.readLong(parcel, header);
               break;
            case 8:
               field8 = JsonUtils.readString(parcel, header);
               break;
            case 9:
               field9 = JsonUtils.readBoolean(parcel, header);
               break;
            case 10:
               field10 = JsonUtils.readBoolean(parcel, header);
               break;
            case 11:
               field11 = JsonUtils.readLong(parcel, header);
               break;
            case 12:
               field12 = JsonUtils.readString(parcel, header);
               break;
            case 13:
               field13 = JsonUtils.readLong(parcel, header);
               break;
            case 14:
               field14 = JsonUtils.readLong(parcel, header);
               break;
            case 15:
               field15 = JsonUtils.readInt(parcel, header);
               break;
            case 16:
               field16 = JsonUtils.readBoolean(parcel, header);
               break;
            case 17:
               field17 = JsonUtils.readBoolean(parcel, header);
               break;
            case 18:
               field18 = JsonUtils.readBoolean(parcel, header);
               break;
            case 19:
               field19 = JsonUtils.readString(parcel, header);
               break;
            case 21:
               // Nullable boolean: a zero size means the value was not written
               int size = JsonUtils.readSize(parcel, header);
               if (size == 0) {
                  field21 = null;
               } else {
                  // The size is checked against 4 before the int is read. Any nonzero int means
                  // true, so 1 gives TRUE and 0 gives FALSE.
                  JsonUtils.checkSize(parcel, size, 4);
                  boolean value;
                  if (parcel.readInt() != 0) {
                     value = true;
                  } else {
                     value = false;
                  }

                  field21 = value;
               }
               break;
            case 22:
               field22 = JsonUtils.readLong(parcel, header);
               break;
            case 23:
               field23 = JsonUtils.readStringList(parcel, header);
               break;
            case 24:
               field24 = JsonUtils.readString(parcel, header);
               break;
            // Ids without a case, such as 1 and 20, are skipped rather than rejected.
            default:
               JsonUtils.skipField(parcel, header);
         }
      }

      // Confirms that reading ended at the end position.
      JsonUtils.checkEnd(parcel, end);
      // Arguments follow field id order from 2 to 24; id 20 has no value.
      return new ParcelData(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field16, field17, field18, field19, field21, field22, field23, field24);
   }

   @Override
   public final Object[] newArray(int size) {
      return new ParcelData[size];
   }
}
