/*
 * Turns an object into text, either alone or with a given type.
 */
package unnamed;

public interface ObjectFormatter {

    String format(Object obj);

    String formatWithType(Object obj, Class<?> type);
}
