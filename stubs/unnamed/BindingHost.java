// Stand-in for an internal library type (no served library holds it under this name): the owner that HostBinding stores; no member of it is used.
package unnamed;

/**
 * Owner of a HostBinding.
 */
public class BindingHost {
}
