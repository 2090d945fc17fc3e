/*
 * Static string-building helpers. Those that take a StringBuilder append to the caller's builder
 * and return its entire content, not just the appended text. The others concatenate with +, so a
 * null argument appears as the text "null".
 */
package unnamed;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public class Strings {

    public static String appendExceptionLabel(RecyclerView view, StringBuilder builder) {
        // The label starts with a space and lists the view, adapter, layout manager and context,
        // each rendered via its toString.
        builder.append(" ").append(view).append(", adapter:").append(view.getAdapter())
                .append(", layout:").append(view.getLayoutManager()).append(", context:").append(view.getContext());
        return builder.toString();
    }

    public static String appendClassName(Class type, StringBuilder builder, String suffix) {
        builder.append(type.getName());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * The simple class name appears twice, around the middle text; for String with " vs " and "."
     * this appends "String vs String.".
     */
    public static String appendSimpleClassName(Class type, StringBuilder builder, String middle, String suffix) {
        builder.append(type.getSimpleName());
        builder.append(middle);
        builder.append(type.getSimpleName());
        builder.append(suffix);
        return builder.toString();
    }

    public static String concatInt(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concatObject(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concatObjects(String first, Object second, String third, Object fourth) {
        return first + second + third + fourth;
    }

    public static String appendIntAndString(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendObjectChar(StringBuilder builder, Object value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendObject(StringBuilder builder, Object value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Nothing is returned; the caller reads the result from the builder.
     */
    public static void appendJoined(StringBuilder builder, String first, char separator, String second) {
        builder.append(first);
        builder.append(separator);
        builder.append(second);
    }

    public static String appendClassOf(Object value, StringBuilder builder) {
        // This appends Class.toString(), for example "class java.lang.String", not the bare name;
        // a null value throws NullPointerException.
        builder.append(value.getClass());
        return builder.toString();
    }

    public static StringBuilder startBuilder(final String str) {
        return new StringBuilder().append(str);
    }

    /**
     * String.valueOf maps null to "null", so lengthPlus(null, 2) returns 6.
     */
    public static int lengthPlus(final Object o, final int n) {
        return String.valueOf(o).length() + n;
    }

    public static long scaleAndOffset(final long n, final long n2, final long n3, final long n4) {
        // For example, (2·3+1)·4 = 28; the long arithmetic wraps silently on overflow.
        return (n * n2 + n3) * n4;
    }

    public static String joinStrings(final int capacity, final String str, final String str2, final String str3) {
        // The capacity only sizes the builder at first; longer input still fits because the
        // builder grows.
        return new StringBuilder(capacity).append(str).append(str2).append(str3).toString();
    }

    public static String fillEditText(final EditText editText, final String str) {
        // A null editText throws NullPointerException with str as the message; otherwise the
        // current text is returned and the field is left as it is.
        Intrinsics.checkNotNull(editText, str);
        return editText.getText().toString();
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    public static String concatValue(String prefix, Object value) {
        return prefix + value;
    }

    public static String concatBoolean(String prefix, boolean value) {
        return prefix + value;
    }

    public static void buildDiscarded3(String prefix, Object value, String suffix) {
        String discarded = prefix + value + suffix;
    }

    public static void buildDiscarded(String prefix, Object value) {
        String discarded = prefix + value;
    }

    public static float lerpScaled(float value, float offset, float scale, float base) {
        // For example, value 5, offset 1, scale 2 and base 3 give (5−1)·2+3 = 11.
        return (value - offset) * scale + base;
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder newBuilderThree(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    public static StringBuilder newBuilderWithInt(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder newBuilderWithObject(String prefix, Object value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static String concatTwo(String first, String second) {
        return first + second;
    }

    public static String concatStringInt(String prefix, int value) {
        return prefix + value;
    }

    public static StringBuilder newBuilderTwo(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static void discardConcat(String first, String second) {
        String discarded = first + second;
    }

    /**
     * A new builder holding str, for the caller to append to.
     */
    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
