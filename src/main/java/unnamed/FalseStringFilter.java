/*
 * Predicate that rejects every string by returning false for any input.
 */
package unnamed;

public final class FalseStringFilter implements StringPredicate {
    @Override
    public boolean accepts(String str) {
        return false;
    }
}
