/*
 * Wraps one JSON primitive: a Number, a String or a Boolean, with a Character stored as a
 * one-letter String. setValue accepts only these kinds and passes anything else to
 * Preconditions.checkArgument as a failed check. equals and hashCode compare numbers by value,
 * with integral kinds compared as long and the rest as double, so Integer 3 equals Long 3.
 * getAsString and getAsBoolean convert between the stored kinds on request.
 */
package unnamed;

import java.math.BigInteger;

public final class PrimitiveValue extends JsonElement {
  /**
   * setValue consults this list for values that are neither Number nor String. For a boxed runtime
   * class, only the wrapper entries can match, which is how Boolean is admitted.
   */
  @SuppressWarnings ({"rawtypes", "unchecked"})
  public static final Class<?>[] SUPPORTED_TYPES = {int.class, long.class, short.class, //
    float.class, double.class, byte.class, boolean.class, char.class, Integer.class, Long.class, Short.class, //
    Float.class, Double.class, Byte.class, Boolean.class, Character.class};

  public Object value;

  public PrimitiveValue (Boolean bool) {
    this.setValue(bool);
  }

  public PrimitiveValue (Number number) {
    this.setValue(number);
  }

  public PrimitiveValue (String string) {
    this.setValue(string);
  }

  public PrimitiveValue (Object primitive) {
    this.setValue(primitive);
  }

  /**
   * Integer 7 counts as integral here while Double 7.0 does not; a String value never counts, even
   * if it holds digits.
   */
  public static boolean isIntegral(PrimitiveValue primitive) {
    if (primitive.value instanceof Number) {
      Number number = (Number) primitive.value;
      return number instanceof BigInteger || number instanceof Long || number instanceof Integer //
        || number instanceof Short || number instanceof Byte;
    } else {
      return false;
    }
  }

  /**
   * Returns the value as a number.
   */
  public Number getNumber() {
    // A String value is returned wrapped in a LazilyParsedNumber rather than being parsed here.
    return this.value instanceof String ? new com.google.gson.internal.LazilyParsedNumber((String) value) : (Number) value;
  }

  public boolean isString() {
    return this.value instanceof String;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj == null || this.getClass() != obj.getClass()) {
      return false;
    } else {
      PrimitiveValue other = (PrimitiveValue) obj;
      // Two null values are equal, and a null value never equals a non-null one.
      if (this.value == null) {
        return other.value == null;
      } else if (isIntegral(this) && isIntegral(other)) {
        // Integral pairs compare as long, so Byte 3 and Long 3 are equal; a BigInteger beyond long
        // range compares by its low 64 bits.
        return this.getNumber().longValue() == other.getNumber().longValue();
      } else if (this.value instanceof Number && other.value instanceof Number) {
        // Any other pair of numbers compares as double, so Integer 3 equals Double 3.0. NaN is
        // treated as equal to NaN even though == is false for it.
        double a = this.getNumber().doubleValue();
        double b = other.getNumber().doubleValue();
        return a == b || Double.isNaN(a) && Double.isNaN(b);
      } else {
        // Strings and Booleans use their own equals, so the string "3" and the number 3 differ.
        return this.value.equals(other.value);
      }
    }
  }

  public boolean getAsBoolean() {
    if (this.value instanceof Boolean) {
      return (Boolean) this.value;
    } else {
      // Other kinds go through their string form, and only "true" in any letter case gives true.
      return Boolean.parseBoolean(this.getAsString());
    }
  }

  @Override
  public String getAsString() {
    if (this.value instanceof Number) {
      return this.getNumber().toString();
    } else if (this.value instanceof Boolean) {
      return ((Boolean) this.value).toString();
    } else {
      return (String) this.value;
    }
  }

  @Override
  public int hashCode() {
    if (this.value == null) {
      // Fixed hash for a null value.
      return 31;
    }
    if (isIntegral(this)) {
      long value = this.getNumber().longValue();
      // Folds the high 32 bits into the low ones, as Long.hashCode does; 1L << 32 hashes to 1,
      // matching equals' long comparison.
      return (int) (value ^ value >>> 32);
    }
    if (this.value instanceof Number) {
      // Non-integral numbers hash their double bits the same way.
      long value = Double.doubleToLongBits(this.getNumber().doubleValue());
      return (int) (value ^ value >>> 32);
    }
    return this.value.hashCode();
  }

  public void setValue(Object primitive) {
    if (primitive instanceof Character) {
      // 'a' is kept as "a", so getAsString can return it directly.
      this.value = String.valueOf(((Character) primitive).charValue());
    } else {
      boolean isPrimitive = primitive instanceof Number || primitive instanceof String;
      if (!isPrimitive) {
        Class<?> primitiveClass = primitive.getClass();
        for (Class<?> wrapper : SUPPORTED_TYPES) {
          isPrimitive |= wrapper.isAssignableFrom(primitiveClass);
        }
      }
      Preconditions.checkArgument(isPrimitive);
      this.value = primitive;
    }
  }
}
