package unnamed;

/**
 * Something the component is asked to inject that needs nothing from it;
 * ComponentHolder.inject(NoDependencyTarget) leaves it as it is.
 */
public interface NoDependencyTarget {
}
