/*
 * Lets a caller read a count and ask whether the source is ready.
 */
package unnamed;

public interface Countable {
    int getCount();
    boolean isReady();
}
