/*
 * A request callback that does nothing but keep the Listener it is built with.
 */
package unnamed;

public final class LoaderCallbackHolder implements RequestHelper.RequestCallback {
    public final Listener listener;

    public LoaderCallbackHolder(Listener listener) {
        this.listener = listener;
    }
}
