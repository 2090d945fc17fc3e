/*
 * Single-method contract that turns one string into another string.
 */
package unnamed;

public interface StringResolver {
    String resolve(String str);
}
