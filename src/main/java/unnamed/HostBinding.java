/*
 * Implements HostCallback by holding a reference to its BindingHost.
 */
package unnamed;

public class HostBinding implements HostCallback {

    public final BindingHost outer;

    public HostBinding(BindingHost outer) {
        this.outer = outer;
    }
}
