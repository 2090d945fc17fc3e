// Stand-in for an internal of a pair utility library (no served library holds it under this name): only the member that ImmutablePair overrides.
package unnamed;

/**
 * Base of a two-part value whose right half may be replaced by subclasses that allow it.
 */
public abstract class AbstractPair<L, R> {
    public abstract R setValue(R value);
}
