/*
 * A StringPredicate whose accepts returns true for any string, null included.
 */
package unnamed;

/**
 * Accepts every input.
 */
public final class DefaultStringFilter implements StringPredicate
{
    @Override
    public boolean accepts(String property)
    {
        return true;
    }
}
