/*
 * Supplies JSON serializers for Java primitive arrays and a lookup table that maps each array
 * class name to one shared serializer. The boolean and numeric serializers write an array as a
 * start token, then one value per element, then an end token. When useUnwrapping allows, they
 * write a one-element array as a bare value instead. The char[] serializer writes either one
 * string or an array of one-character strings, depending on a serialization feature. withResolved
 * yields per-property copies, and the static blocks in the boolean and numeric serializers
 * register an element type with Annotated.typeFactory when each class is first initialized.
 */
package unnamed;

import java.util.HashMap;

public class ArraySerializers
{
  /**
   * Keyed by the JVM name of the array class, as Class.getName returns it (for int[] that is
   * "[I"), so a lookup must use that form and not a source-style name such as "int[]".
   */
  public final static HashMap<String, JsonSerializer<?>> Continuation;
  static
  {
    // Creating the instances here also initializes each serializer class and runs its static
    // registration block. All those registrations are therefore done as soon as ArraySerializers
    // itself is initialized.
    Continuation = new HashMap<String, JsonSerializer<?>>();
    Continuation.put(boolean[].class.getName(), new BooleanArraySerializer());
    Continuation.put(byte[].class.getName(), new ByteArraySerializer());
    Continuation.put(char[].class.getName(), new CharArraySerializer());
    Continuation.put(short[].class.getName(), new ShortArraySerializer());
    Continuation.put(int[].class.getName(), new IntArraySerializer());
    Continuation.put(long[].class.getName(), new LongArraySerializer());
    Continuation.put(float[].class.getName(), new FloatArraySerializer());
    Continuation.put(double[].class.getName(), new DoubleArraySerializer());
  }

  /**
   * Base for the float, long and short serializers. It adds only pass-through constructors and a
   * final contextualize, so those subclasses always return themselves for any type serializer and
   * cannot override that.
   */
  protected static abstract class PrimitiveArraySerializer<T> extends ArraySerializerBase<T>
  {
    public PrimitiveArraySerializer(Class<T> cls)
    {
      super(cls);
    }

    public PrimitiveArraySerializer(PrimitiveArraySerializer<T> source, BeanProperty property, Boolean bool)
    {
      super(source, property, bool);
    }

    @Override
    public final ContextualSerializer<?> contextualize(TypeSerializer typesSerializer)
    {
      return this;
    }
  }

  @ForType
  public static class BooleanArraySerializer extends ArraySerializerBase<boolean[]>
  {
    static
    {
      // Registers the boxed Boolean class, whereas the other serializers register the primitive
      // class.
      Annotated.typeFactory.register(Boolean.class);
    }

    public BooleanArraySerializer()
    {
      super(boolean[].class);
    }

    /**
     * Empty means zero length. The argument must be a boolean[], or the cast throws
     * ClassCastException; the same holds for every isEmpty here.
     */
    @Override
    public boolean isEmpty(SerializerProvider provider, Object boolArray)
    {
      return ((boolean[]) boolArray).length == 0;
    }

    public BooleanArraySerializer(BooleanArraySerializer source, BeanProperty property, Boolean useUnwrapping)
    {
      super(source, property, useUnwrapping);
    }

    @Override
    public void serialize(Object boolArray, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
    {
        boolean[] boolArray2 = (boolean[]) boolArray;
        // A one-element array is written as its bare value when useUnwrapping allows, so {true}
        // becomes true instead of [true]. Every other length, including zero, gets brackets, so an
        // empty array becomes [].
        if (boolArray2.length == 1 && useUnwrapping(serializerProvider))
        {
          serializeContents(boolArray2, jsonGenerator, serializerProvider);
        }
        else
        {
          jsonGenerator.writeStartArray();
          jsonGenerator.setCurrentValue(boolArray2);
          serializeContents(boolArray2, jsonGenerator, serializerProvider);
          jsonGenerator.writeEndArray();
        }
    }

    /**
     * Builds a new serializer from this one with the given property and unwrapping flag, rather
     * than changing this instance. The same pattern is used by every withResolved here.
     */
    @Override
    public JsonSerializer<?> withResolved(BeanProperty property, Boolean useUnwrap)
    {
      return new BooleanArraySerializer(this, property, useUnwrap);
    }

    @Override
    public void serializeContents(boolean[] boolArray, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
    {
      for(boolean bl : boolArray)
        jsonGenerator.writeBoolean(bl);
    }

    @Override
    public ContextualSerializer<?> contextualize(TypeSerializer typesSerializer)
    {
      return this;
    }
  }

  /**
   * Extends BaseSerializer rather than ArraySerializerBase, so it has no unwrapping path. It picks
   * one of two output shapes from a provider feature.
   */
  @ForType
  public static class CharArraySerializer extends BaseSerializer<char[]>
  {
    public CharArraySerializer()
    {
      super(char[].class);
    }

    @Override
    public boolean isEmpty(SerializerProvider provider, Object charArray)
    {
      return ((char[]) charArray).length == 0;
    }

    @Override
    public void serialize(Object charArray, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
    {
        char[] charArray2 = (char[]) charArray;
        // With WRITE_CHAR_ARRAYS_AS_JSON_ARRAYS on, {'h','i'} becomes ["h","i"]; with it off, the
        // whole array is the single string "hi". An empty array gives [] or "" respectively.
        if (serializerProvider.isEnabled(SerializationFeature.WRITE_CHAR_ARRAYS_AS_JSON_ARRAYS))
        {
          int arrayLength = charArray2.length;
          jsonGenerator.writeStartArray();
          jsonGenerator.setCurrentValue(charArray2);
          writeChars(jsonGenerator, charArray2);
          jsonGenerator.writeEndArray();
        }
        else
        {
          jsonGenerator.writeString(charArray2, 0, charArray2.length);
        }
    }

    /**
     * Writes the same two shapes framed by type information. The prefix is requested for
     * START_ARRAY or VALUE_STRING to match the shape written, and the identifier it returns must
     * reach writeTypeSuffix to close it. This method makes no writeStartArray or writeEndArray
     * call of its own.
     */
    @Override
    public void serialize(Object charArray, JsonGenerator jsonGenerator, SerializerProvider serializerProvider, TypeSerializer typesSerializer)
    {
      char[] charArray2 = (char[]) charArray;
      TypeIdentifier typeIdentifier;
        if (serializerProvider.isEnabled(SerializationFeature.WRITE_CHAR_ARRAYS_AS_JSON_ARRAYS))
        {
          typeIdentifier = typesSerializer.writeTypePrefix(jsonGenerator, typesSerializer.typeIdFor(charArray2, JsonToken3.START_ARRAY));
          writeChars(jsonGenerator, charArray2);
        }
        else
        {
          typeIdentifier = typesSerializer.writeTypePrefix(jsonGenerator, typesSerializer.typeIdFor(charArray2, JsonToken3.VALUE_STRING));
          jsonGenerator.writeString(charArray2, 0, charArray2.length);
        }
      typesSerializer.writeTypeSuffix(jsonGenerator, typeIdentifier);
    }

    /**
     * Writes each char as its own string by passing offset i and count 1 into the shared array, so
     * this method builds no String objects.
     */
    public final void writeChars(JsonGenerator jsonGenerator, char[] charArray)
    {
      int arrayLength = charArray.length;
      for (int i = 0; i < arrayLength; i++)
        jsonGenerator.writeString(charArray, i, 1);
    }
  }

  @ForType
  public static class DoubleArraySerializer extends ArraySerializerBase<double[]>
  {
    static
    {
      Annotated.typeFactory.register(double.class);
    }

    public DoubleArraySerializer()
    {
      super(double[].class);
    }

    @Override
    public boolean isEmpty(SerializerProvider provider, Object doubleArray)
    {
      return ((double[]) doubleArray).length == 0;
    }

    /**
     * Gives the same output as writeElements; serialize uses writeElements and its own loop, not
     * this method.
     */
    @Override
    public void serializeContents(Object doubleArray, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
    {
      for (double d : (double[]) doubleArray)
        jsonGenerator.writeNumber(d);
    }

    public DoubleArraySerializer(DoubleArraySerializer source, BeanProperty property, Boolean unwrapping)
    {
      super(source, property, unwrapping);
    }

    @Override
    public void serialize(Object doubleArray, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
    {
      double[] doubleArray2 = (double[]) doubleArray;
      // Uses the same unwrapping rule as the boolean serializer, so {2.5} is written as 2.5.
      if (doubleArray2.length == 1 && useUnwrapping(serializerProvider))
        this.writeElements(doubleArray2, jsonGenerator, serializerProvider);
      else
      {
        // Sets the current value and calls writeArrayHeader with the length and the range
        // 0..length before the start token. The boolean, float and short serializers instead call
        // setCurrentValue after writeStartArray and make no header call.
        jsonGenerator.setCurrentValue(doubleArray2);
        int start = 0;
        int length = doubleArray2.length;
        jsonGenerator.writeArrayHeader(doubleArray2.length, start, length);
        jsonGenerator.writeStartArray();
        // length becomes the end index start + length. With start 0 every element is covered; a
        // 3-element array writes indices 0, 1 and 2.
        length = length + start;
        for (int i = start; i < length; i++)
          jsonGenerator.writeNumber(doubleArray2[i]);
        jsonGenerator.writeEndArray();
      }
    }

    @Override
    public JsonSerializer<?> withResolved(BeanProperty property, Boolean unwrapping)
    {
      return new DoubleArraySerializer(this, property, unwrapping);
    }

    public void writeElements(double[] values, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
    {
      for (double d : values)
        jsonGenerator.writeNumber(d);
    }

    @Override
    public ContextualSerializer<?> contextualize(TypeSerializer typesSerializer)
    {
      return this;
    }
  }

  /**
   * Inherits the final contextualize from PrimitiveArraySerializer, as do the long and short
   * serializers.
   */
  @ForType
  public static class FloatArraySerializer extends PrimitiveArraySerializer<float[]>
  {
    static
    {
      Annotated.typeFactory.register(float.class);
    }

    public FloatArraySerializer()
    {
      super(float[].class);
    }

    @Override
    public boolean isEmpty(SerializerProvider provider, Object floatArray)
    {
      return ((float[]) floatArray).length == 0;
    }

    public FloatArraySerializer(FloatArraySerializer source, BeanProperty property, Boolean bool)
    {
      super(source, property, bool);
    }

    @Override
    public void serialize(Object floatArray, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
    {
        float[] floatArray2 = (float[]) floatArray;
        if (floatArray2.length == 1 && useUnwrapping(serializerProvider))
        {
          this.serializeContents(floatArray2, jsonGenerator, serializerProvider);
        }
        else
        {
          jsonGenerator.writeStartArray();
          jsonGenerator.setCurrentValue(floatArray2);
          this.serializeContents(floatArray2, jsonGenerator, serializerProvider);
          jsonGenerator.writeEndArray();
        }
    }

    @Override
    public JsonSerializer<?> withResolved(BeanProperty property, Boolean unwrapping)
    {
      return new FloatArraySerializer(this, property, unwrapping);
    }

    @Override
    public void serializeContents(float[] floatArray, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
    {
      for(float f : floatArray)
        jsonGenerator.writeNumber(f);
    }
  }

  @ForType
  public static class IntArraySerializer extends ArraySerializerBase<int[]>
  {
    static
    {
      Annotated.typeFactory.register(int.class);
    }

    public IntArraySerializer()
    {
      super(int[].class);
    }

    @Override
    public boolean isEmpty(SerializerProvider provider, Object intArray)
    {
      return ((int[]) intArray).length == 0;
    }

    @Override
    public void serializeContents(Object intArray, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
    {
      for (int i : (int[]) intArray)
        jsonGenerator.writeNumber(i);
    }

    public IntArraySerializer(IntArraySerializer source, BeanProperty property, Boolean unwrapping)
    {
      super(source, property, unwrapping);
    }

    @Override
    public void serialize(Object intArray, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
    {
      int[] intArray2 = (int[]) intArray;
      // Follows the same sequence as the double serializer: an unwrapped single value via
      // writeElements, otherwise header, start token, elements and end token.
      if (intArray2.length == 1 && useUnwrapping(serializerProvider))
        writeElements(intArray2, jsonGenerator, serializerProvider);
      else
      {
        jsonGenerator.setCurrentValue(intArray2);
        int start = 0;
        int length = intArray2.length;
        jsonGenerator.writeArrayHeader(intArray2.length, start, length);
        jsonGenerator.writeStartArray();
        // The end bound start + length is computed in the loop condition here, rather than stored
        // back into length as the double and long serializers do.
        for (int i = start; i < start + length; i += 1)
          jsonGenerator.writeNumber(intArray2[i]);
        jsonGenerator.writeEndArray();
      }
    }

    @Override
    public JsonSerializer<?> withResolved(BeanProperty property, Boolean unwrapping)
    {
      return new IntArraySerializer(this, property, unwrapping);
    }

    public void writeElements(int[] intArray, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
    {
      for (int i : intArray)
        jsonGenerator.writeNumber(i);
    }

    @Override
    public ContextualSerializer<?> contextualize(TypeSerializer typesSerializer)
    {
      return this;
    }
  }

  @ForType
  public static class LongArraySerializer extends PrimitiveArraySerializer<long[]>
  {
    static
    {
      Annotated.typeFactory.register(long.class);
    }

    public LongArraySerializer()
    {
      super(long[].class);
    }

    @Override
    public boolean isEmpty(SerializerProvider provider, Object longArray)
    {
      return ((long[]) longArray).length == 0;
    }

    @Override
    public void serializeContents(Object longArray, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
    {
      for (long l : (long[]) longArray)
        jsonGenerator.writeNumber(l);
    }

    public LongArraySerializer(LongArraySerializer source, BeanProperty property, Boolean unwrapping)
    {
      super(source, property, unwrapping);
    }

    @Override
    public void serialize(Object longArray, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
    {
      long[] longArray2 = (long[]) longArray;
      // A single element such as {7L} is written as 7 when unwrapping applies; otherwise the
      // header-and-array sequence of the double serializer is used.
      if (longArray2.length == 1 && useUnwrapping(serializerProvider))
      {
        this.writeElements(longArray2, jsonGenerator, serializerProvider);
      }
      else
      {
        jsonGenerator.setCurrentValue(longArray2);
        int start = 0;
        int length = longArray2.length;
        jsonGenerator.writeArrayHeader(longArray2.length, start, length);
        jsonGenerator.writeStartArray();
        length = length + start;
        for (int i = start; i < length; i++)
          jsonGenerator.writeNumber(longArray2[i]);
        jsonGenerator.writeEndArray();
      }
    }

    @Override
    public JsonSerializer<?> withResolved(BeanProperty property, Boolean unwrapping)
    {
      return new LongArraySerializer(this, property, unwrapping);
    }

    public void writeElements(long[] longArray, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
    {
      for (long l : longArray)
        jsonGenerator.writeNumber(l);
    }
  }

  @ForType
  public static class ShortArraySerializer extends PrimitiveArraySerializer<short[]>
  {
    static
    {
      Annotated.typeFactory.register(short.class);
    }

    public ShortArraySerializer()
    {
      super(short[].class);
    }

    @Override
    public boolean isEmpty(SerializerProvider provider, Object shortArray)
    {
      return ((short[]) shortArray).length == 0;
    }

    public ShortArraySerializer(ShortArraySerializer source, BeanProperty property, Boolean bool)
    {
      super(source, property, bool);
    }

    @Override
    public void serialize(Object shortArray, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
    {
      short[] shortArray2 = (short[]) shortArray;
      if (shortArray2.length == 1 && useUnwrapping(serializerProvider))
      {
        this.serializeContents(shortArray2, jsonGenerator, serializerProvider);
      }
      else
      {
        jsonGenerator.writeStartArray();
        jsonGenerator.setCurrentValue(shortArray2);
        this.serializeContents(shortArray2, jsonGenerator, serializerProvider);
        jsonGenerator.writeEndArray();
      }
    }

    @Override
    public JsonSerializer<?> withResolved(BeanProperty property, Boolean unwrapping)
    {
      return new ShortArraySerializer(this, property, unwrapping);
    }

    @Override
    public void serializeContents(short[] shortArray, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
    {
      for (short s : shortArray)
        jsonGenerator.writeNumber(s);
    }
  }
}
