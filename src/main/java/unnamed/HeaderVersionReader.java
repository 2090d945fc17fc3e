/*
 * Validates a fixed eight-byte header at a given offset against magicBytes. It extracts the
 * three-digit version number stored in that header, or returns -1 when the header does not match.
 */
package unnamed;

public class HeaderVersionReader {
   public static final byte[] magicBytes = new byte[]{99, 100, 101, 120, 0, 0, 0, 0};
   public static final int[] defaultFlags = new int[]{1};

   // Checks the four magic bytes, three ASCII digits and the trailing byte; returns the digits as a number or -1
   public static int parseVersion(byte[] data, int offset) {
      boolean valid = false;
      // Fewer than eight bytes past offset leaves valid false, so short input yields -1 instead of
      // reading out of bounds.
      if (data.length - offset >= 8) {
         int index = 0;

         while(true) {
            if (index >= 4) {
               for(int digit = 4; digit < 7; ++digit) {
                  // Bytes 48 through 57 are the ASCII digits 0 to 9; any other byte here returns
                  // -1 at once.
                  if (data[offset + digit] < 48) {
                     return -1;
                  }

                  if (data[offset + digit] > 57) {
                     return -1;
                  }
               }

               if (data[offset + 7] == magicBytes[7]) {
                  valid = true;
               }
               break;
            }

            if (data[offset + index] != magicBytes[index]) {
               // A mismatch in the first four bytes stops the loop with valid still false.
               break;
            }

            ++index;
         }
      }

      if (valid) {
         // Each byte minus 48 is its digit value, so bytes 48, 51 and 57 give 0*100 + 3*10 + 9 =
         // 39.
         return (data[offset + 4] - 48) * 100 + (data[offset + 5] - 48) * 10 + (data[offset + 6] - 48);
      } else {
         return -1;
      }
   }

}
