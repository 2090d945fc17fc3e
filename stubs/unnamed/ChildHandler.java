// Stand-in for an internal of the coroutines library (the handle a parent job holds on a child; no served library holds it under this name): only the member that NonDisposableHandle overrides.
package unnamed;

public interface ChildHandler {

    /** True when the cancellation {@code cause} has been handled here. */
    boolean isHandled(Throwable cause);
}
