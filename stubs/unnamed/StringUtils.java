// Stand-in for a text helper of the Kotlin standard library (the lastIndex extension property): only the member that RegexMatchIterator calls.
package unnamed;

public final class StringUtils {

    private StringUtils() {
    }

    /** Index of the last character of text, or -1 when it is empty. */
    public static int lastIndex(CharSequence text) {
        return text.length() - 1;
    }
}
