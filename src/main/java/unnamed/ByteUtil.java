/*
 * Static helpers for null checks, UTF-8 validation and decoding, hash mixing of bytes, longs and
 * booleans, and merging two messages through a builder. The static initializer creates the shared
 * empty byte array that EMPTY_BYTES exposes.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class ByteUtil {
   public static final Charset UTF_8 = Charset.forName("UTF-8");
   public static final byte[] EMPTY_BYTES;

   static {
      Charset.forName("ISO-8859-1");
      EMPTY_BYTES = new byte[0];
      ByteBuffer.wrap(EMPTY_BYTES);
      // bounds check of the empty buffer as message input
      int length = EMPTY_BYTES.length;
      try {
         if(length < 0) {
            throw ProtoParseException.negativeSize();
         }
         if(length > Integer.MAX_VALUE) {
            throw ProtoParseException.sizeLimitExceeded();
         }
      } catch (ProtoParseException e) {
         throw new IllegalArgumentException(e);
      }
   }

   public static <T> T checkNotNull(T reference, String errorMessage) {
      if(reference == null) {
         throw new NullPointerException(errorMessage);
      } else {
         return reference;
      }
   }

   public static <T> T requireNonNull(T obj) {
      if(obj == null) {
         throw new NullPointerException();
      } else {
         return obj;
      }
   }

   public static boolean isUtf8(byte[] input) {
      return Utf8Codec.PROCESSOR.isValid(input, 0, input.length);
   }

   public static String toStringUtf8(byte[] bytes) {
      return new String(bytes, UTF_8);
   }

   /**
    * Folds bytes[start, start+length) into seed as a base-31 polynomial; bytes are signed, so 0xFF
    * adds -1. Example: seed 0 with bytes {1, 2} gives 0*31+1 = 1, then 1*31+2 = 33.
    */
   public static int hashBytes(int seed, byte[] bytes, int start, int length) {
      for(int i = start; i < start + length; ++i) {
         seed = seed * 31 + bytes[i];
      }

      return seed;
   }

   public static int hashLong(long n) {
      return (int)(n ^ n >>> 32);
   }

   /**
    * Same values Boolean.hashCode uses for true and false.
    */
   public static int hashBoolean(boolean b) {
      return b?1231:1237;
   }

   /**
    * Seeds the hash with the array length and maps a result of 0 to 1, so an empty array (length
    * 0, hash 0) yields 1.
    */
   public static int hashCodeOrOne(byte[] input) {
      int code = hashBytes(input.length, input, 0, input.length);
      return code == 0?1:code;
   }

   /**
    * Both arguments must be OuterMessage instances or the casts throw ClassCastException; right is
    * merged over a builder of left and returned unvalidated through buildPartial.
    */
   public static Object mergeMessages(Object left, Object right) {
      return ((GeneratedProto.Builder)((BaseBuilder)((OuterMessage)left).toBuilder()).mergeFrom((OuterMessage)right)).buildPartial();
   }
}
