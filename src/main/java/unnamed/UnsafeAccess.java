/*
 * Obtains sun.misc.Unsafe through a privileged UnsafeLoader action, then probes it by reflection
 * to record whether the methods for raw-address access and for byte-array access exist. Static
 * fields are initialised in declaration order, so UNSAFE is ready before the probes run, and
 * HAS_ARRAY_ACCESS is set before BYTE_ARRAY_BASE_OFFSET reads it. The byte accessors call UNSAFE
 * directly and throw NullPointerException when it is null, so callers should check hasArrayAccess
 * first.
 */
package unnamed;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.security.AccessController;

import sun.misc.Unsafe;

public final class UnsafeAccess {

    public static final Unsafe UNSAFE = getUnsafe();

    public static final boolean HAS_DIRECT_ACCESS = getHasDirectAccess();
    public static final boolean HAS_ARRAY_ACCESS = getHasArrayAccess();
    public static final long BYTE_ARRAY_BASE_OFFSET = byteArrayBaseOffset();

    static {
        // Looks up Buffer.address and makes it accessible; the offset is discarded.
        Field addressField;
        try {
            addressField = Buffer.class.getDeclaredField("address");
            addressField.setAccessible(true);
        } catch (final Throwable ignored) {
            addressField = null;
        }
        objectFieldOffset(addressField);
    }

    /**
     * Returns -1 when array access is unavailable, a value no real offset takes here.
     */
    public static int byteArrayBaseOffset() {
        return HAS_ARRAY_ACCESS ? UNSAFE.arrayBaseOffset(byte[].class) : -1;
    }

    /**
     * Any Throwable from the loader is swallowed and yields null, which makes both probes report
     * false.
     */
    public static Unsafe getUnsafe() {
        Unsafe unsafe = null;
        try {
            unsafe = AccessController.doPrivileged(new UnsafeLoader());
        } catch (final Throwable ignored) {
        }
        return unsafe;
    }

    private static boolean getHasDirectAccess() {
        if (UNSAFE == null) {
            return false;
        }
        // A missing method throws NoSuchMethodException, caught below, so one absent method makes
        // the whole probe return false.
        try {
            final Class<?> clazz = UNSAFE.getClass();
            clazz.getMethod("objectFieldOffset", Field.class);
            clazz.getMethod("getByte", long.class);
            clazz.getMethod("getLong", Object.class, long.class);
            clazz.getMethod("putByte", long.class, byte.class);
            clazz.getMethod("getLong", long.class);
            clazz.getMethod("copyMemory", long.class, long.class, long.class);
            return true;
        } catch (final Throwable ignored) {
        }
        return false;
    }

    /**
     * Returns true if unsafe has access to arrays.
     */
    public static boolean hasArrayAccess() {
        return HAS_ARRAY_ACCESS;
    }

    private static boolean getHasArrayAccess() {
        if (UNSAFE == null) {
            return false;
        }
        try {
            final Class<?> clazz = UNSAFE.getClass();
            clazz.getMethod("arrayBaseOffset", Class.class);
            clazz.getMethod("getByte", Object.class, long.class);
            clazz.getMethod("putByte", Object.class, long.class, byte.class);
            clazz.getMethod("getLong", Object.class, long.class);
            clazz.getMethod(
                "copyMemory", Object.class, long.class, Object.class, long.class, long.class);
            return true;
        } catch (final Throwable ignored) {
        }
        return false;
    }

    /**
     * Gets the byte value from the array at the given offset.
     */
    public static byte getByte(byte[] bytes, long offset) {
        return UNSAFE.getByte(bytes, offset);
    }

    /**
     * Gets the long value from the array at the given offset.
     */
    public static long getLong(byte[] bytes, long offset) {
        return UNSAFE.getLong(bytes, offset);
    }

    /**
     * Puts the byte value into the array at the given offset.
     */
    public static void putByte(byte[] bytes, long offset, byte value) {
        UNSAFE.putByte(bytes, offset, value);
    }

    /**
     * Returns -1 instead of throwing when the field is null or UNSAFE is unavailable.
     */
    public static long objectFieldOffset(Field field) {
        return field != null && UNSAFE != null ? UNSAFE.objectFieldOffset(field) : -1;
    }

}
