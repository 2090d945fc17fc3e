/*
 * Keeps the CallbackOwner it was built with; it declares no overrides itself.
 */
package unnamed;

public class DelegatingCallback implements CallbackHost.Callback {
    public final CallbackOwner owner;

    public DelegatingCallback(CallbackOwner owner) {
        this.owner = owner;
    }
}
