// Stand-in for an internal library type (no served library holds it under this name): the base that LegacyBase extends; no member of it is used.
package unnamed;

/**
 * Base class with no state or behaviour of its own.
 */
public class BaseAdapter2 {
}
