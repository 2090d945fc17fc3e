// Stand-in for an internal library type (no served library holds it under this name): the element type of the array LayoutSpec's constructor takes and ignores; no member of it is used.
package unnamed;

/**
 * An item of a layout specification.
 */
public class SpecItem {
}
