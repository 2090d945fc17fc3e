// Stand-in for an internal of a library (no served library holds it under this name): the plain default implementation that Defaults.DEFAULT_INSTANCE holds; Defaults declares no members.
package unnamed;

/** The default {@link Defaults}. */
public class DefaultsImpl implements Defaults {
}
