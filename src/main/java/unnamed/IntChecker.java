/*
 * Single-method check of whether a given int code point is allowed.
 */
package unnamed;

public interface IntChecker {
    boolean isAllowed(int codePoint);
}
