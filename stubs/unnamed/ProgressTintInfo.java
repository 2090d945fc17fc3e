// Stand-in for an internal library type (no served library holds it under this name): the first argument CompositeBinding's constructor takes and ignores; no member of it is used.
package unnamed;

/**
 * Tint settings of a progress view.
 */
public class ProgressTintInfo {
}
