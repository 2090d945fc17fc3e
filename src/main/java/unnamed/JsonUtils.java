package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.JsonReader;
import android.util.JsonToken;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.util.DeviceProperties;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.math.MathUtils;
import com.google.android.material.resources.MaterialAttributes;
import com.google.common.base.Suppliers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Static helpers for the bundled library code: reading and writing the "safe parcel" format of
 * Play services parcelables, parsing animation JSON points and values, argument checks, memoized
 * suppliers and a few math and theme helpers. Each method hands on to the served library that
 * does the work (Play services SafeParcelReader/SafeParcelWriter, Guava, Material, AndroidX).
 *
 * <p>Safe parcel layout: an object is a header (field id 20293 and the object's byte length)
 * followed by fields; each field starts with an int whose low 16 bits are the field id, and whose
 * high 16 bits are the field's size (or 0xFFFF, then the size follows as an int).
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    // ---- Safe parcel: reading -----------------------------------------------------------------

    /**
     * Reads the object header at the parcel's position and returns the position where the
     * object's fields end. Throws SafeParcelReader.ParseException on a bad header.
     */
    public static int validateObjectHeader(Parcel parcel) {
        return SafeParcelReader.validateObjectHeader(parcel);
    }

    /** Same as {@link #validateObjectHeader}. */
    public static int readHeader(Parcel parcel) {
        return SafeParcelReader.validateObjectHeader(parcel);
    }

    /** Same as {@link #validateObjectHeader}. */
    public static int validateHeader(Parcel parcel) {
        return SafeParcelReader.validateObjectHeader(parcel);
    }

    /** Same as {@link #validateObjectHeader}. */
    public static int readObjectEnd(Parcel parcel) {
        return SafeParcelReader.validateObjectHeader(parcel);
    }

    /** Throws SafeParcelReader.ParseException unless the parcel is exactly at {@code end}. */
    public static void ensureAtEnd(Parcel parcel, int end) {
        SafeParcelReader.ensureAtEnd(parcel, end);
    }

    /** Same as {@link #ensureAtEnd}. */
    public static void finishHeader(Parcel parcel, int end) {
        SafeParcelReader.ensureAtEnd(parcel, end);
    }

    /** Same as {@link #ensureAtEnd}. */
    public static void finish(Parcel parcel, int end) {
        SafeParcelReader.ensureAtEnd(parcel, end);
    }

    /** Same as {@link #ensureAtEnd}. */
    public static void checkEnd(Parcel parcel, int end) {
        SafeParcelReader.ensureAtEnd(parcel, end);
    }

    /** Skips the field whose header is {@code header}. */
    public static void skipUnknownField(Parcel parcel, int header) {
        SafeParcelReader.skipUnknownField(parcel, header);
    }

    /** Same as {@link #skipUnknownField}. */
    public static void skipField(Parcel parcel, int header) {
        SafeParcelReader.skipUnknownField(parcel, header);
    }

    /** The size in bytes of the field whose header is {@code header}. */
    public static int readSize(Parcel parcel, int header) {
        return SafeParcelReader.readSize(parcel, header);
    }

    /** Throws SafeParcelReader.ParseException unless {@code size} is {@code expected}. */
    public static void checkSize(Parcel parcel, int size, int expected) {
        if (size != expected) {
            String hex = Integer.toHexString(size);
            throw new SafeParcelReader.ParseException(
                    "Expected size " + expected + " got " + size + " (0x" + hex + ")", parcel);
        }
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        return SafeParcelReader.readBoolean(parcel, header);
    }

    public static int readInt(Parcel parcel, int header) {
        return SafeParcelReader.readInt(parcel, header);
    }

    /** Same as {@link #readInt}. */
    public static int readInteger(Parcel parcel, int header) {
        return SafeParcelReader.readInt(parcel, header);
    }

    /** Same as {@link #readInt}. */
    public static int readIntField(Parcel parcel, int header) {
        return SafeParcelReader.readInt(parcel, header);
    }

    public static long readLong(Parcel parcel, int header) {
        return SafeParcelReader.readLong(parcel, header);
    }

    /** Same as {@link #readLong}. */
    public static long readLongField(Parcel parcel, int header) {
        return SafeParcelReader.readLong(parcel, header);
    }

    public static String createString(Parcel parcel, int header) {
        return SafeParcelReader.createString(parcel, header);
    }

    /** Same as {@link #createString}. */
    public static String readString(Parcel parcel, int header) {
        return SafeParcelReader.createString(parcel, header);
    }

    public static ArrayList<String> readStringList(Parcel parcel, int header) {
        return SafeParcelReader.createStringList(parcel, header);
    }

    public static IBinder readIBinder(Parcel parcel, int header) {
        return SafeParcelReader.readIBinder(parcel, header);
    }

    public static Bundle createBundle(Parcel parcel, int header) {
        return SafeParcelReader.createBundle(parcel, header);
    }

    public static <T extends Parcelable> T createParcelable(Parcel parcel, int header,
            Parcelable.Creator<T> creator) {
        return SafeParcelReader.createParcelable(parcel, header, creator);
    }

    /** Same as {@link #createParcelable}. */
    public static <T extends Parcelable> T readParcelable(Parcel parcel, int header,
            Parcelable.Creator<T> creator) {
        return SafeParcelReader.createParcelable(parcel, header, creator);
    }

    public static <T> T[] createTypedArray(Parcel parcel, int header,
            Parcelable.Creator<T> creator) {
        return SafeParcelReader.createTypedArray(parcel, header, creator);
    }

    /** Same as {@link #createTypedArray}. */
    public static <T> T[] readTypedArray(Parcel parcel, int header,
            Parcelable.Creator<T> creator) {
        return SafeParcelReader.createTypedArray(parcel, header, creator);
    }

    public static <T> ArrayList<T> createTypedList(Parcel parcel, int header,
            Parcelable.Creator<T> creator) {
        return SafeParcelReader.createTypedList(parcel, header, creator);
    }

    /** Same as {@link #createTypedList}. */
    public static <T> ArrayList<T> readTypedList(Parcel parcel, int header,
            Parcelable.Creator<T> creator) {
        return SafeParcelReader.createTypedList(parcel, header, creator);
    }

    // ---- Safe parcel: writing -----------------------------------------------------------------

    /** Writes an object header and returns the position {@link #finishObjectHeader} needs. */
    public static int beginObjectHeader(Parcel parcel) {
        return SafeParcelWriter.beginObjectHeader(parcel);
    }

    /** Fills in the object's length in the header begun at {@code start}. */
    public static void finishObjectHeader(Parcel parcel, int start) {
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        SafeParcelWriter.writeBoolean(parcel, id, value);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        SafeParcelWriter.writeInt(parcel, id, value);
    }

    /** A null value is written as an empty field when {@code writeNull}, else left out. */
    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        SafeParcelWriter.writeString(parcel, id, value, writeNull);
    }

    public static void writeIBinder(Parcel parcel, int id, IBinder value, boolean writeNull) {
        SafeParcelWriter.writeIBinder(parcel, id, value, writeNull);
    }

    /** Same as {@link #writeIBinder}. */
    public static void writeBinder(Parcel parcel, int id, IBinder value, boolean writeNull) {
        SafeParcelWriter.writeIBinder(parcel, id, value, writeNull);
    }

    public static void writeBundle(Parcel parcel, int id, Bundle value, boolean writeNull) {
        SafeParcelWriter.writeBundle(parcel, id, value, writeNull);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags,
            boolean writeNull) {
        SafeParcelWriter.writeParcelable(parcel, id, value, flags, writeNull);
    }

    public static <T extends Parcelable> void writeTypedArray(Parcel parcel, int id, T[] value,
            int flags, boolean writeNull) {
        SafeParcelWriter.writeTypedArray(parcel, id, value, flags, writeNull);
    }

    /** Same as {@link #writeTypedArray}. */
    public static <T extends Parcelable> void writeArray(Parcel parcel, int id, T[] value,
            int flags, boolean writeNull) {
        SafeParcelWriter.writeTypedArray(parcel, id, value, flags, writeNull);
    }

    // ---- Animation JSON -----------------------------------------------------------------------

    /**
     * Reads a point written as two numbers, an array [x, y, ...] or an object {"x": .., "y": ..}
     * and multiplies both coordinates by {@code scale}.
     */
    public static PointF jsonToPoint(JsonReader reader, float scale) throws IOException {
        JsonToken token = reader.peek();
        float x;
        float y;
        switch (token) {
            case NUMBER:
                x = (float) reader.nextDouble();
                y = (float) reader.nextDouble();
                while (reader.hasNext()) {
                    reader.skipValue();
                }
                break;
            case BEGIN_ARRAY:
                reader.beginArray();
                x = (float) reader.nextDouble();
                y = (float) reader.nextDouble();
                while (reader.peek() != JsonToken.END_ARRAY) {
                    reader.skipValue();
                }
                reader.endArray();
                break;
            case BEGIN_OBJECT:
                x = 0f;
                y = 0f;
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if ("x".equals(name)) {
                        x = valueFromObject(reader);
                    } else if ("y".equals(name)) {
                        y = valueFromObject(reader);
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                break;
            default:
                throw new IllegalArgumentException("Unknown point starts with " + token);
        }
        return new PointF(x * scale, y * scale);
    }

    /**
     * Reads a number, or the first number of an array, and multiplies it by {@code scale}; for
     * example [2, 5] with scale 3 gives 6.
     */
    public static Float readValue(JsonReader reader, float scale) throws IOException {
        return valueFromObject(reader) * scale;
    }

    private static float valueFromObject(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        switch (token) {
            case NUMBER:
                return (float) reader.nextDouble();
            case BEGIN_ARRAY:
                reader.beginArray();
                float value = (float) reader.nextDouble();
                while (reader.hasNext()) {
                    reader.skipValue();
                }
                reader.endArray();
                return value;
            default:
                throw new IllegalArgumentException("Unknown value for token of type " + token);
        }
    }

    // ---- Checks -------------------------------------------------------------------------------

    /** Returns {@code reference}; throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T reference) {
        return Objects.requireNonNull(reference);
    }

    /** Returns {@code value}; throws IllegalArgumentException when it is null or empty. */
    public static String checkNotEmpty(String value) {
        return com.google.android.gms.common.internal.Preconditions.checkNotEmpty(value);
    }

    /** Throws IllegalArgumentException with {@code message} when {@code expression} is false. */
    public static void checkArgument(boolean expression, Object message) {
        com.google.common.base.Preconditions.checkArgument(expression, message);
    }

    /** Whether {@code a} and {@code b} are both null or equal. */
    public static boolean objectsEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    // ---- Suppliers and tasks ------------------------------------------------------------------

    /**
     * A supplier that asks {@code delegate} once, on its first get, and then always returns that
     * value. It is thread-safe.
     */
    public static <T> Supplier<T> memoize(com.google.common.base.Supplier<T> delegate) {
        com.google.common.base.Supplier<T> memoized = Suppliers.memoize(delegate);
        return memoized::get;
    }

    /** Same as {@link #memoize}. */
    public static <T> Supplier<T> wrap(com.google.common.base.Supplier<T> delegate) {
        return memoize(delegate);
    }

    /** Same as {@link #memoize}. */
    public static <T> Supplier<T> wrapSupplier(com.google.common.base.Supplier<T> delegate) {
        return memoize(delegate);
    }

    /** Same as {@link #memoize}. */
    public static <T> Supplier<T> lazyProvider(com.google.common.base.Supplier<T> delegate) {
        return memoize(delegate);
    }

    /** A task already completed with {@code result}. */
    public static <T> Task<T> forResult(T result) {
        return Tasks.forResult(result);
    }

    // ---- Device, theme and math ---------------------------------------------------------------

    /** Whether the device is a wearable without the Play Store. */
    public static boolean inspectDevice(Context context) {
        return DeviceProperties.isWearableWithoutPlayStore(context);
    }

    /**
     * The resource the theme attribute {@code attr} points to; throws IllegalArgumentException
     * naming {@code component} when the theme does not set it.
     */
    public static int resolveStyle(Context context, int attr, String component) {
        return MaterialAttributes.resolveOrThrow(context, attr, component);
    }

    /** The distance from (pointX, pointY) to the furthest corner of the given rectangle. */
    public static float distanceToFurthestCorner(float pointX, float pointY, float left,
            float top, float right, float bottom) {
        return MathUtils.distanceToFurthestCorner(pointX, pointY, left, top, right, bottom);
    }

    /** {@code value} limited to [min, max]. */
    public static float clamp(float value, float min, float max) {
        return androidx.core.math.MathUtils.clamp(value, min, max);
    }

    /** {@code value} limited to [min, max]. */
    public static int clamp(int value, int min, int max) {
        return androidx.core.math.MathUtils.clamp(value, min, max);
    }

    /**
     * The remainder of x / y with the sign of y, so the result lies in [0, y) for positive y;
     * for example floorMod(-1, 5) is 4 and floorMod(12, 5) is 2.
     */
    public static float floorMod(float x, float y) {
        return x - y * (float) Math.floor(x / y);
    }
}
